/*
 * Connects a QuizzesAdapter row holder's avatar, title and subtitle fields to the views with
 * matching ids, throwing if any view is missing or of the wrong type. unbind nulls the three
 * fields so the holder drops its view references, and it refuses a second call once target is
 * cleared.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

public final class QuizzesAdapter$QuizHolder_ViewBinding implements Unbinder {
    private QuizzesAdapter.QuizHolder target;

    public QuizzesAdapter$QuizHolder_ViewBinding(QuizzesAdapter.QuizHolder target, View view) {
        this.target = target;
        target.avatarView = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatarView'", AvatarImageView.class);
        target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        QuizzesAdapter.QuizHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarView = null;
        target.titleView = null;
        target.subtitleView = null;
    }
}
