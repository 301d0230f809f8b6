/*
 * Lets the respondent answer with thumbs down or up, shows the chosen label from the question's
 * choices and returns the pick as a list of zero or one index. setup attaches a listener to each
 * button and replays any stored answer through select. select marks one button selected and sets
 * the label.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.views.surveys.answers.SingleAnswer;
import com.ixderex.conferencetrackerattendees.views.surveys.choices.StringArrayChoices;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbs down or up; the answer is the choice index, 0 for down and 1 for up.
 */
public class ThumbsSurveyQuestionView extends SurveyQuestionView<StringArrayChoices, SingleAnswer> {
    @BindView(R.id.thumbs_down)
    ImageButton thumbsDownView;
    @BindView(R.id.thumbs_up)
    ImageButton thumbsUpView;
    @BindView(R.id.text)
    TextView textView;

    /**
     * Null until a thumb is tapped; until then getResult returns an empty list.
     */
    private Integer selection;

    public ThumbsSurveyQuestionView(Survey survey, SurveyQuestion question, Context context) throws Exception {
        super(survey, question, context, StringArrayChoices.class, SingleAnswer.class);
        ButterKnife.bind(this);
        setup();
    }

    private void setup() {
        textView.setTextColor(survey.getForeColor());
        thumbsDownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is down and 1 is up, so the choices list needs at least two labels.
                select(0);
            }
        });
        thumbsUpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
        // Preselects the stored answer; an index other than 0 or 1 selects neither button and
        // still reads the label at that position.
        if (getAnswers().getAnswer() != null) select(getAnswers().getAnswer());
    }

    private void select(int index) {
        selection = index;
        thumbsDownView.setSelected(index == 0);
        thumbsUpView.setSelected(index == 1);
        textView.setText(getChoices().getStrings().get(index));
    }

    @Override
    public Object getResult() {
        // For example, after tapping up this returns [1].
        List<Integer> ids = new ArrayList<>();
        if (selection != null) ids.add(selection);
        return ids;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.thumbs_survey_question_view;
    }
}
