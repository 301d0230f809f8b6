/*
 * Final step of a session evaluation, where the attendee types free-text comments. It shows the
 * comments already stored on the shared SessionEvaluation and writes the edited text back into
 * that object when the user submits or goes back. On submit it hands off to the base class's
 * survey request.
 */
package com.ixderex.conferencetrackerattendees.fragments.sessionevaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.entities.SessionEvaluation;

public class SessionEvaluationCommentsFragment extends SessionEvaluationFragment {

    @BindView(R.id.comments) TextView commentsView;

    /**
     * Same object the rating screens filled in, so comments saved here are sent together with the
     * ratings.
     */
    private SessionEvaluation evaluation;

    public static SessionEvaluationCommentsFragment newInstance(SessionEvaluation sessionEvaluation) {
        SessionEvaluationCommentsFragment fragment = new SessionEvaluationCommentsFragment();
        fragment.evaluation = sessionEvaluation;
        return fragment;
    }

    @Override public SessionEvaluation getSessionEvaluation() {
        return evaluation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.session_evaluation_comments_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view) {
        commentsView.setText(evaluation.getComments());
    }

    @OnClick(R.id.submit)
    void onSubmitPressed() {
        // Saving first means the request carries the text currently in the field.
        saveState();
        submit();
    }

    @Override public boolean onBack() {
        saveState();
        return super.onBack();
    }

    private void saveState() {
        evaluation.setComments(commentsView.getText().toString());
    }
}
