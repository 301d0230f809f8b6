/*
 * Base for post input actions: it keeps the listener given at construction and passes each URI an
 * action produces to it through onResult.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork.input;

import android.net.Uri;

public abstract class PostAction {
    private OnResult onResult;

    public PostAction(OnResult onResult) {
        this.onResult = onResult;
    }

    protected void onResult(Uri uri) {
        onResult.onResult(uri);
    }

    public interface OnResult {
        void onResult(Uri uri);
    }
}
