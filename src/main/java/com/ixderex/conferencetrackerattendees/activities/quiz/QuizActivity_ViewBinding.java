/*
 * Looks up the answering view, toolbar and root view of a QuizActivity by id and stores them in
 * its fields; unbind() clears them again, and one binding instance serves one bind and one unbind.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds the views every quiz screen shares. The subclasses have no binding of their own, so
 * ButterKnife falls back to this one.
 */
public class QuizActivity_ViewBinding implements Unbinder {

    private QuizActivity target;

    public QuizActivity_ViewBinding(QuizActivity target) {
        // Searches from the window's decor view, so the content view must already be set, or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public QuizActivity_ViewBinding(QuizActivity target, View source) {
        this.target = target;

        target.answeringView = Utils.findRequiredView(source, R.id.answering, "field 'answeringView'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    }

    @Override
    public void unbind() {
        QuizActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.answeringView = null;
        target.toolbar = null;
        target.rootView = null;
    }
}
