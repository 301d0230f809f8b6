package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds the views of the question layout by id and clears them on unbind.
 */
public class TextSurveyQuestionView_ViewBinding implements Unbinder {
    private TextSurveyQuestionView target;

    public TextSurveyQuestionView_ViewBinding(TextSurveyQuestionView target) {
        // The view itself is the root, since its layout is inflated into it.
        this(target, target);
    }

    public TextSurveyQuestionView_ViewBinding(TextSurveyQuestionView target, View source) {
        this.target = target;

        target.answerView = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answerView'", EditText.class);
    }

    @Override
    public void unbind() {
        TextSurveyQuestionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.answerView = null;
    }
}
