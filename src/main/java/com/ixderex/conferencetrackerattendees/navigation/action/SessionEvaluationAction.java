/*
 * For attendees when "SessionSurveyEnabled" is on, fetches the user's session evaluations and
 * lists them in a dialog, with a full or empty star for each. Picking one fetches the user's
 * answers for that workshop. The code then opens the rating screen if there are questions, the
 * comments screen if only comments are enabled, and otherwise shows an alert. The navigation and
 * context fields set in execute are used by both callbacks. Each request shows a loading indicator
 * at its start and hides it on success or failure.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.sessionevaluation.SessionEvaluationCommentsFragment;
import com.ixderex.conferencetrackerattendees.fragments.sessionevaluation.SessionEvaluationRateFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.services.actions.sessionevaluation.SessionSurveyGetMyAnswers;
import com.ixderex.conferencetrackerattendees.services.actions.sessionevaluation.SessionSurveyListMine;
import com.ixderex.conferencetrackerattendees.services.entities.SessionEvaluation;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

import java.util.List;

public class SessionEvaluationAction extends NavigationAction {

    private MainActivity.Navigation navigation;
    private Context context;

    public SessionEvaluationAction() {
        super(R.string.session_evaluation_action, R.drawable.session_evaluation_action);
    }

    @Override public boolean isVisible() {
        return  ConferenceSettings.getBoolean("SessionSurveyEnabled") &&
                UserSession.getDefault().getLoggedUser().isAttendee();
    }

    @Override public void execute(MainActivity.Navigation nav) {
        navigation = nav;
        context = nav.getContext();
        SessionSurveyListMine action = new SessionSurveyListMine();
        new Requester<>(action, new SessionSurveyListMineCallback()).execute();
    }


    /**
     * Each row shows the workshop name and a star for answered or not answered.
     */
    final class SessionAdapter extends ArrayAdapter<SessionEvaluation> {

        final LayoutInflater inflater;

        SessionAdapter(@NonNull Context context, @NonNull List<SessionEvaluation> objects) {
            // Resource 0 is passed because getView inflates its own layout.
            super(context, 0, objects);
            this.inflater = LayoutInflater.from(getContext());
        }

        @NonNull @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A row is inflated only when none is offered for reuse, and its holder is stored as
            // the tag so a reused row skips the view lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.vh_session_evaluation_item, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            SessionEvaluation item = getItem(position);
            holder.workshopView.setText(item.getWorkshop().getName());
            // An answered evaluation shows a full star; an unanswered one shows an empty star.
            holder.statusView.setImageResource(item.isAnswered() ? R.drawable.star_full : R.drawable.star_empty);
            return convertView;
        }

        /**
         * Its fields are filled by ButterKnife.bind through the matching binding class.
         */
        final class ViewHolder {
            @BindView(R.id.workshop) TextView workshopView;
            @BindView(R.id.status) ImageView statusView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    private final class SessionSurveyListMineCallback implements Requester.RequestListener<SessionSurveyListMine.SessionSurveyListMineResponse> {

        @Override public void onRequestStart() {
            ProgressUtils.loading(context);
        }

        @Override public void onRequestFinish(final SessionSurveyListMine.SessionSurveyListMineResponse result) {
            ProgressUtils.hide();
            // An empty list shows the "evaluation disabled" message instead of an empty dialog.
            if (result.evaluations.isEmpty()) {
                NiceMessage.show(context, R.string.evaluation_disabled);
            } else {
                NiceMessage.build(context)
                        .setAdapter(new SessionAdapter(context, result.evaluations), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // which indexes the adapter, which was built from this same list,
                                // so it selects the tapped evaluation.
                                loadEvaluation(result.evaluations.get(which));
                            }
                        })
                        .create()
                        .show();
            }
        }

        private void loadEvaluation(SessionEvaluation evaluation) {
            // Only the workshop id is sent; the reply carries the full evaluation with its
            // questions.
            SessionSurveyGetMyAnswers action = new SessionSurveyGetMyAnswers(evaluation.getWorkshop().getId());
            new Requester<>(action, new SessionSurveyQueryCallback()).execute();
        }

        @Override public void onRequestFailed(String errorMessage) {
            ProgressUtils.hide();
            NiceMessage.alert(context, errorMessage);
        }
    }

    private class SessionSurveyQueryCallback implements Requester.RequestListener<SessionSurveyGetMyAnswers.SessionSurveyGetMyAnswersResponse> {

        @Override public void onRequestStart() {
            ProgressUtils.loading(context);
        }

        @Override public void onRequestFinish(SessionSurveyGetMyAnswers.SessionSurveyGetMyAnswersResponse result) {
            ProgressUtils.hide();
            // Questions take precedence: an evaluation with questions and with comments enabled
            // opens the rating screen.
            if (!result.evaluation.getQuestions().isEmpty()) {
                startQuestions(result.evaluation);
            } else if (result.evaluation.isCommentsEnabled()) {
                startComments(result.evaluation);
            } else {
                NiceMessage.alert(context, R.string.evaluation_disabled);
            }
        }

        private void startQuestions(SessionEvaluation evaluation) {
            SessionEvaluationRateFragment fragment = SessionEvaluationRateFragment.newInstance(evaluation);
            navigation.push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
        }

        private void startComments(SessionEvaluation evaluation) {
            SessionEvaluationCommentsFragment fragment = SessionEvaluationCommentsFragment.newInstance(evaluation);
            // Pushed in the normal mode, unlike the rating screen.
            navigation.push(fragment);
        }

        @Override public void onRequestFailed(String errorMessage) {
            ProgressUtils.hide();
            NiceMessage.alert(context, errorMessage);
        }

    }

}
