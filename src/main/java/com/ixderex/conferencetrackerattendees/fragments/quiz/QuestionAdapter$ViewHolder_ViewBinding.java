/*
 * Fills the three TextView fields of QuestionAdapter.ViewHolder with views looked up by id in the
 * row view, and clears them again on unbind. Each lookup is required, so a missing view or a wrong
 * view type throws at construction, and the quoted field name is used in that error message.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class QuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private QuestionAdapter.ViewHolder target;

    public QuestionAdapter$ViewHolder_ViewBinding(QuestionAdapter.ViewHolder target, View view) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(
                view,
                R.id.text,
                "field 'textView'",
                TextView.class
        );
        target.descriptionView = Utils.findRequiredViewAsType(
                view,
                R.id.description,
                "field 'descriptionView'",
                TextView.class
        );
        target.timeView = Utils.findRequiredViewAsType(
                view,
                R.id.time,
                "field 'timeView'",
                TextView.class
        );
    }

    @Override
    public void unbind() {
        QuestionAdapter.ViewHolder target = this.target;
        // Unbinding works once: the cleared target makes a second call fail.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.textView = null;
        target.descriptionView = null;
        target.timeView = null;
    }

}
