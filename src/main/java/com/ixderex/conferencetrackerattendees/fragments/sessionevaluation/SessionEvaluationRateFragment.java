/*
 * Shows one rating question of a session evaluation per screen, with step as the index into the
 * shared question list. Each screen stores its rating on that question, then either pushes a new
 * instance for step + 1, pushes the comments screen after the last question when comments are
 * enabled, or submits. Choosing a rating moves on by itself except on the final submit screen.
 */
package com.ixderex.conferencetrackerattendees.fragments.sessionevaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.entities.Question;
import com.ixderex.conferencetrackerattendees.services.entities.SessionEvaluation;

public class SessionEvaluationRateFragment extends SessionEvaluationFragment implements RatingBar.OnRatingBarChangeListener {

    @BindView(R.id.question) TextView questionView;
    @BindView(R.id.rating) RatingBar ratingView;
    @BindView(R.id.next) Button nextView;

    private SessionEvaluation evaluation;
    /**
     * Index of the shown question, set through setStep before display; it must be a valid index
     * into getQuestions().
     */
    private int step;

    public static SessionEvaluationRateFragment newInstance(SessionEvaluation sessionEvaluation) {
        Bundle bundle = new Bundle();
        SessionEvaluationRateFragment fragment = new SessionEvaluationRateFragment();
        fragment.evaluation = sessionEvaluation;
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override public SessionEvaluation getSessionEvaluation() {
        return evaluation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.session_evaluation_rate_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override protected void onViewCreated(View view) {
        ratingView.setOnRatingBarChangeListener(this);

        setupNextView();
        loadQuestion();
    }

    private void setupNextView() {
        if (isLastQuestion()) {
            nextView.setText(R.string.submit);
        } else {
            nextView.setText(R.string.next);
        }
    }

    private void loadQuestion() {
        Question question = evaluation.getQuestions().get(step);
        questionView.setText(question.getText());
        // A question that already has a rate, as after saveState, restores the bar to it;
        // otherwise the bar keeps its default.
        if (question.hasRate())
            ratingView.setRating(question.getRate());
    }

    @OnClick(R.id.next)
    void onNextPressed() {
        saveState();

        if (isLastQuestion()) {
            submit();
        } else if (step + 1 >= evaluation.getQuestions().size()) {
           showComments();
        } else {
            nextRating();
        }
    }

    @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ignoring changes not made by the user keeps setRating in loadQuestion from advancing the
        // flow.
        if (!fromUser) return;

        if (!isLastQuestion())
            onNextPressed();
    }

    @Override public boolean onBack() {
        saveState();
        return true;
    }

    private void showComments() {
        SessionEvaluationCommentsFragment fragment = SessionEvaluationCommentsFragment.newInstance(evaluation);
        getNavigation().push(fragment);
    }

    private void nextRating() {
        SessionEvaluationRateFragment fragment = SessionEvaluationRateFragment.newInstance(evaluation);
        fragment.setStep(step + 1);
        getNavigation().push(fragment);
    }

    private void saveState() {
        evaluation.getQuestions().get(step)
                .setRate((int)ratingView.getRating());
    }

    private boolean isLastQuestion() {
       // With three questions and comments off, step 2 gives 3 >= 3 and is last, so the button
       // reads submit; with comments on, the same step is not last and leads to the comments
       // screen.
       return step + 1 >= evaluation.getQuestions().size() && !evaluation.isCommentsEnabled();
    }
}
