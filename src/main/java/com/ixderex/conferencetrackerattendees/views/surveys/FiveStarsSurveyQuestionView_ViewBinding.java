/*
 * Assigns the rating bar and text view, found by id, to a FiveStarsSurveyQuestionView and nulls
 * them on unbind. The one-argument constructor searches within the target view itself.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class FiveStarsSurveyQuestionView_ViewBinding implements Unbinder {
    private FiveStarsSurveyQuestionView target;

    public FiveStarsSurveyQuestionView_ViewBinding(FiveStarsSurveyQuestionView target) {
        this(target, target);
    }

    public FiveStarsSurveyQuestionView_ViewBinding(FiveStarsSurveyQuestionView target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing or the view is not a RatingBar.
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        FiveStarsSurveyQuestionView target = this.target;
        // Because target is cleared here, calling unbind a second time throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ratingBar = null;
        target.textView = null;
    }
}
