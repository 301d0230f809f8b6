/*
 * Shows a survey question as a star rating, where each star count picks one of the question's
 * string choices and shows its text. A rating of n maps to the zero-based choice index n-1. A
 * saved answer is restored during setup, and getResult returns the current pick as a list of at
 * most one index.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.content.Context;
import android.widget.RatingBar;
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

public class FiveStarsSurveyQuestionView extends SurveyQuestionView<StringArrayChoices, SingleAnswer> {
    @BindView(R.id.rating)
    RatingBar ratingBar;
    @BindView(R.id.text)
    TextView textView;

    public FiveStarsSurveyQuestionView(Survey survey, SurveyQuestion question, Context context) throws Exception {
        super(survey, question, context, StringArrayChoices.class, SingleAnswer.class);
        // Views must be bound before setup, which uses ratingBar and textView.
        ButterKnife.bind(this);
        setup();
    }

    private void setup() {
        textView.setTextColor(survey.getForeColor());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 0 is bumped to 1, so after any change at least the first choice is
                // picked. setRating fires this listener again with rating 1.
                if (rating == 0) ratingBar.setRating(1);
                // The cast truncates the rating, so 3.0 becomes index 2. The choice strings must
                // have at least as many entries as the highest star count.
                updateTextView((int) ratingBar.getRating() - 1);
            }
        });
        // A stored index of 2 sets rating 3, which fires the listener and fills in the text.
        if (getAnswers().getAnswer() != null) ratingBar.setRating(getAnswers().getAnswer() + 1);
    }

    private void updateTextView(int index) {
        textView.setText(getChoices().getStrings().get(index));
    }

    @Override
    public Object getResult() {
        List<Integer> ids = new ArrayList<>();
        // The list stays empty while the rating is 0, which means the question is unanswered.
        if (ratingBar.getRating() > 0) ids.add((int) (ratingBar.getRating() - 1));
        return ids;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_stars_survey_question_view;
    }
}
