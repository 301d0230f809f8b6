package com.ixderex.conferencetrackerattendees.views.surveys;

import android.content.Context;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.views.surveys.answers.SingleAnswer;
import com.ixderex.conferencetrackerattendees.views.surveys.choices.StringArrayChoices;

/**
 * An open question; the answer is the text typed, not a choice index, so it has no choices.
 */
public class TextSurveyQuestionView extends SurveyQuestionView<StringArrayChoices, SingleAnswer> {
    @BindView(R.id.answer)
    EditText answerView;

    public TextSurveyQuestionView(Survey survey, SurveyQuestion question, Context context) throws Exception {
        super(survey, question, context, StringArrayChoices.class, SingleAnswer.class);
        ButterKnife.bind(this);
        answerView.setTextColor(survey.getForeColor());
        // The answer parsers read indexes only, so a text already entered is taken as it is.
        if (question.getAnswer() instanceof String) answerView.setText((String) question.getAnswer());
    }

    @Override
    public Object getResult() {
        return answerView.getText().toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.text_survey_question_view;
    }
}
