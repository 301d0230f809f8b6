package com.ixderex.conferencetrackerattendees.activities.quiz;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds the joining screen's views and routes taps on join to onJoinPressed().
 */
public class QuizGameJoiningActivity_ViewBinding implements Unbinder {

    private QuizGameJoiningActivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View joinView;

    public QuizGameJoiningActivity_ViewBinding(QuizGameJoiningActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuizGameJoiningActivity_ViewBinding(final QuizGameJoiningActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.backgroundView = Utils.findRequiredView(source, R.id.background, "field 'backgroundView'");
        target.pinView = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pinView'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.join, "method 'onJoinPressed'");
        joinView = view;
        // A second tap that comes before the first is handled is dropped, so one pin is sent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJoinPressed();
            }
        });
    }

    @Override
    public void unbind() {
        QuizGameJoiningActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.backgroundView = null;
        target.pinView = null;

        joinView.setOnClickListener(null);
        joinView = null;
    }
}
