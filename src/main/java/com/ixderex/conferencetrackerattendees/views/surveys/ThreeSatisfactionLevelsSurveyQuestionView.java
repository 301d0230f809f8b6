/*
 * Lets the respondent pick one of three satisfaction levels with image buttons, shows the chosen
 * level's label from the question's choices, and returns the pick as a list of at most one index.
 * setup wires each button to select with its position and replays any stored answer. select keeps
 * the buttons' selected state and the label in step.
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
 * Unsatisfied, neutral or satisfied; the answer is the choice index of the level (0 to 2).
 */
public class ThreeSatisfactionLevelsSurveyQuestionView extends SurveyQuestionView<StringArrayChoices, SingleAnswer> {
    @BindView(R.id.unsatisfied)
    ImageButton unsatisfiedView;
    @BindView(R.id.neutral)
    ImageButton neutralView;
    @BindView(R.id.satisfied)
    ImageButton satisfiedView;
    @BindView(R.id.text)
    TextView textView;

    /**
     * Null until a level is picked, which getResult turns into an empty list.
     */
    private Integer selection;

    public ThreeSatisfactionLevelsSurveyQuestionView(Survey survey, SurveyQuestion question, Context context) throws Exception {
        super(survey, question, context, StringArrayChoices.class, SingleAnswer.class);
        // Views must be bound before setup touches them.
        ButterKnife.bind(this);
        setup();
    }

    private void setup() {
        textView.setTextColor(survey.getForeColor());
        // The buttons are in level order, so a button's position is its choice index.
        final ImageButton[] levels = {unsatisfiedView, neutralView, satisfiedView};
        for (int i = 0; i < levels.length; i++) {
            // A final copy per loop pass, so each anonymous listener keeps its own index.
            final int index = i;
            levels[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        // A stored index, as parsed by SingleAnswer, preselects that level; the choices need a
        // label at that position.
        if (getAnswers().getAnswer() != null) select(getAnswers().getAnswer());
    }

    private void select(int index) {
        selection = index;
        unsatisfiedView.setSelected(index == 0);
        neutralView.setSelected(index == 1);
        satisfiedView.setSelected(index == 2);
        textView.setText(getChoices().getStrings().get(index));
    }

    @Override
    public Object getResult() {
        // Picking neutral yields [1], which SingleAnswer reads back as 1 when the question is
        // shown again.
        List<Integer> ids = new ArrayList<>();
        if (selection != null) ids.add(selection);
        return ids;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.three_satisfaction_levels_survey_question_view;
    }
}
