/*
 * Handles a push asking the user to evaluate a session. It parses the session id and finds the
 * owning account through the conference in metadata, then shows a plain notification on the
 * "surveys" channel. Tapping it runs a serializable StarterTask that reloads the account and
 * fetches this user's survey answers for the session. The callback then opens the rating screen
 * when the evaluation has questions, or the comments screen when it has none and comments are
 * enabled.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling;
import com.ixderex.conferencetrackerattendees.fragments.sessionevaluation.SessionEvaluationCommentsFragment;
import com.ixderex.conferencetrackerattendees.fragments.sessionevaluation.SessionEvaluationRateFragment;
import com.ixderex.conferencetrackerattendees.services.actions.sessionevaluation.SessionSurveyGetMyAnswers;
import com.ixderex.conferencetrackerattendees.services.entities.SessionEvaluation;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Sessionevaluation implements NotificationHandling {

    private Context context;
    private JSONObject alert;
    private JSONObject metadata;
    /**
     * Session id from metadata "id"; the tap task receives it as sessionId for the survey query.
     */
    private String workshop;
    /**
     * Account owning the conference; only its id goes into the task, which reloads it by that id
     * later.
     */
    private User account;

    @Override
    public void onHandle(Context context, Map<String, String> data) throws Exception {

        this.context = context;

        alert = new JSONObject(data.get("alert"));
        metadata = new JSONObject(data.get("metadata"));

        // parse must fill workshop and account before pushNotification reads them; if parse
        // throws, nothing is shown.
        parse();
        pushNotification();

    }

//    Parsing the notification
    private void parse() throws JSONException, SQLException {

//         Getting the workshop id
        workshop = metadata.getString("id");

//         Getting the user's account object
        String conferenceId = metadata.getString("conferenceid");
        // metadata names a conference, and its stored record gives the account id used for the
        // lookup below.
        String accountId = Factory.getInstance().getConferenceFactory().getById(conferenceId).getAccountId();
        account = Factory.getInstance().getAccountFactory().getById(accountId);

        // An empty session id or an account missing from storage stops handling here with this
        // exception.
        if (TextUtils.isEmpty(workshop) || account == null)
            throw new IllegalStateException("Invalid workshop or account");

    }

//    Pushing the notification
    private void pushNotification() {

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

//        Creating the "payload" intent
        Intent intent = new AttendeesApplication
                .MainTaskIntent.Builder(context)
                .setTask(new StarterTask(account.getId(), workshop))
                .build();

//        Creating the PendingIntent
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                ? PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT;
        // FLAG_IMMUTABLE from API level S on, where mutability must be stated, and FLAG_ONE_SHOT
        // below it; a tap starts a service carrying the task.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, flags);

//        Creating the notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "surveys")
                .setSmallIcon(R.drawable.session_evaluation_notification)
                .setContentTitle(alert.optString("title"))
                .setContentText(alert.optString("body"))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(sound)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setContentIntent(pendingIntent);

//        Showing the notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id keeps each survey notification separate from earlier ones unless the same id
        // is drawn again.
        int id = new Random().nextInt();

        notificationManager.notify(id, builder.build());

    }

//    This task is run by the application when the notification is opened
    private final static class StarterTask extends AttendeesApplication.MainTask implements Serializable {

        /**
         * Account and session ids are the only values stored at creation, so the task serializes
         * into the intent.
         */
        private String accountId;
        private String sessionId;
        /**
         * Reloaded in execute and later attached to the evaluation's workshop by the callback.
         */
        private User account;

        public StarterTask(String accountId, String sessionId) {
            this.accountId = accountId;
            this.sessionId = sessionId;
        }

        /**
         * Runs on tap. A null id or an account no longer in storage ends it silently, and a
         * storage error goes to Crashlytics.
         */
        @Override
        public void execute(Context context) {

//            Checking if the keys are not null
            if (accountId == null || sessionId == null)
                return;

//            Getting the user's answers for the session evaluation
            try {

                account = Factory.getInstance().getAccountFactory().getById(accountId);
                if (account == null) return;
                SessionSurveyGetMyAnswers query = new SessionSurveyGetMyAnswers(sessionId);
                // The token is set on the query after construction, so the answers fetched are
                // those of the reloaded account.
                query.setToken(account.getToken());
                new Requester<>(query, new SessionSurveyQueryCallback()).execute();

            } catch (SQLException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }

//        The callback for opening the session evaluation
        private class SessionSurveyQueryCallback implements Requester.RequestListener<SessionSurveyGetMyAnswers.SessionSurveyGetMyAnswersResponse> {

            /**
             * Captured when execute builds the callback, and used for both the progress display
             * and navigation.
             */
            MainActivity activity = AttendeesApplication.getInstance().getActivity();

            @Override
            public void onRequestStart() {
                ProgressUtils.loading(activity);
            }

            @Override
            public void onRequestFinish(SessionSurveyGetMyAnswers.SessionSurveyGetMyAnswersResponse result) {

                // Hides the progress shown in onRequestStart. The workshop then receives the
                // stored account, since neither fragment below is given it directly.
                ProgressUtils.hide();

//                Setting the current account
                result.evaluation.getWorkshop().setAccount(account);

//                Starting with the questions if there are any, otherwise with the comments if enabled
                if (!result.evaluation.getQuestions().isEmpty())
                    startQuestions(result.evaluation);
                else {
                    // With no questions, a screen opens only when comments are enabled; with
                    // neither, the tap just shows and hides progress.
                    if (result.evaluation.isCommentsEnabled())
                        startComments(result.evaluation);
                }

            }

//            Start the rating fragment
            private void startQuestions(SessionEvaluation evaluation) {

                // The rating screen is pushed with PUSH_CLEAR_KEEP_FIRST and receives the whole
                // evaluation.
                SessionEvaluationRateFragment fragment = SessionEvaluationRateFragment.newInstance(evaluation);
                activity.getNavigation().push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);

            }

//            Start the comments fragment
            private void startComments(SessionEvaluation evaluation) {

                SessionEvaluationCommentsFragment fragment = SessionEvaluationCommentsFragment.newInstance(evaluation);
                // The comments screen is pushed with the default mode, unlike the rating screen.
                activity.getNavigation().push(fragment);

            }

            @Override
            public void onRequestFailed(String message) {
                // A failed query only removes the progress indicator, and no evaluation screen
                // opens.
                ProgressUtils.hide();
            }

        }

    }

}
