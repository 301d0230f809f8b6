/*
 * Assigns the three level buttons and the label of a satisfaction question view from its layout by
 * id, and nulls them on unbind.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds the views of the question layout by id and clears them on unbind.
 */
public class ThreeSatisfactionLevelsSurveyQuestionView_ViewBinding implements Unbinder {
    private ThreeSatisfactionLevelsSurveyQuestionView target;

    /**
     * Used by ButterKnife.bind(this) on the view, which passes the view as its own source.
     */
    public ThreeSatisfactionLevelsSurveyQuestionView_ViewBinding(ThreeSatisfactionLevelsSurveyQuestionView target) {
        // The view itself is the root, since its layout is inflated into it.
        this(target, target);
    }

    public ThreeSatisfactionLevelsSurveyQuestionView_ViewBinding(ThreeSatisfactionLevelsSurveyQuestionView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or has another type,
        // naming the field in the message.
        target.unsatisfiedView = Utils.findRequiredViewAsType(source, R.id.unsatisfied, "field 'unsatisfiedView'", ImageButton.class);
        target.neutralView = Utils.findRequiredViewAsType(source, R.id.neutral, "field 'neutralView'", ImageButton.class);
        target.satisfiedView = Utils.findRequiredViewAsType(source, R.id.satisfied, "field 'satisfiedView'", ImageButton.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        ThreeSatisfactionLevelsSurveyQuestionView target = this.target;
        // Clearing target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view references held by the question view.
        target.unsatisfiedView = null;
        target.neutralView = null;
        target.satisfiedView = null;
        target.textView = null;
    }
}
