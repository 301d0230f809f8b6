/*
 * Fills VideoActivity's playerView from a view tree when constructed and clears it in unbind.
 * Construction binds the field, and unbind reverses that once.
 */
package com.ixderex.conferencetrackerattendees.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.VideoPlayer;

/**
 * Binds the full-screen player of VideoActivity; the lookup throws if it is missing or not a
 * VideoPlayer.
 */
public class VideoActivity_ViewBinding implements Unbinder {

    private VideoActivity target;

    public VideoActivity_ViewBinding(VideoActivity target) {
        // With no source given, the activity's decor view is searched, so setContentView must have
        // run before this binding is made.
        this(target, target.getWindow().getDecorView());
    }

    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;

        target.playerView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'playerView'", VideoPlayer.class);
    }

    @Override
    public void unbind() {
        VideoActivity target = this.target;
        // Clearing this.target before the field means each binding can be unbound only once; a
        // repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
    }
}
