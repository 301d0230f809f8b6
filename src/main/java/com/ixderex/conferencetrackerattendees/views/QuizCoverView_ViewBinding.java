package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds the quiz cover's background, name and media. The background is a plain View, so it is
 * not type-checked.
 */
public final class QuizCoverView_ViewBinding implements Unbinder {
    private QuizCoverView target;

    public QuizCoverView_ViewBinding(QuizCoverView target) {
        // Looks the views up inside the target itself.
        this(target, target);
    }

    public QuizCoverView_ViewBinding(QuizCoverView target, View source) {
        this.target = target;

        target.backgroundView = Utils.findRequiredView(source, R.id.background, "field 'backgroundView'");
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.media, "field 'mediaView'", MediaView.class);
    }

    @Override
    public void unbind() {
        QuizCoverView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backgroundView = null;
        target.nameView = null;
        target.mediaView = null;
    }
}
