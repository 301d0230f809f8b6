/*
 * Turns a survey push into a notification. It reads the survey id from the metadata, fetches the
 * survey once to learn its type, and posts on the "surveys" channel with an icon that depends on
 * that type. Tapping the notification carries a StarterTask that, if a user is logged in, fetches
 * the survey again through Requester and pushes a SurveyQuestionFragment onto the main activity's
 * navigation. parse, detectType and pushNotification share the survey id and type fields and must
 * run in that order.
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
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling;
import com.ixderex.conferencetrackerattendees.fragments.survey.SurveyQuestionFragment;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyGet;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import java.io.Serializable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Survey implements NotificationHandling {

    private Context context;
    private JSONObject alert, metadata;

    private String survey;
    /**
     * A type of 0 selects the surveys icon, and any other value from the fetched survey selects
     * the polls icon.
     */
    private int type = 0;

    @Override
    public void onHandle(final Context context, final Map<String, String> data) throws Exception {
        this.context = context;
        this.alert = new JSONObject(data.get("alert"));
        this.metadata = new JSONObject(data.get("metadata"));
        this.parse();
        // This must follow parse, because the request is built from the survey id that parse sets.
        this.detectType();
        this.pushNotification();
    }

    private void parse() throws JSONException {
        this.survey = this.metadata.getString("id");

        if (TextUtils.isEmpty(this.survey)) {
            throw new IllegalStateException("Invalid survey");
        }
    }

    /**
     * SurveyGet.execute() is called directly inside onHandle, so the notification is posted only
     * after this request returns or fails. Any exception is swallowed, including one caused by a
     * null response or survey.
     */
    private void detectType() {
        try {
            final SurveyGet request = new SurveyGet(this.survey);
            final SurveyGet.SurveyGetResponse response = request.execute();
            this.type = response.survey.getType();
        }
        catch (Exception ex) {
            // keeps the default type when the survey can't be loaded
        }
    }

    private void pushNotification() {
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final Intent intent = new AttendeesApplication.MainTaskIntent.Builder(context)
                .setTask(new StarterTask(this.survey))
                .build();

        final PendingIntent pendingIntent = PendingIntent.getService(
                context,
                0,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);

        // Example: a survey fetched with type 1 gets R.drawable.ic_polls, while a failed fetch
        // leaves type at 0 and gets R.drawable.ic_surveys.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "surveys")
                .setSmallIcon(this.type == 0 ? R.drawable.ic_surveys : R.drawable.ic_polls)
                .setContentTitle(this.alert.optString("title"))
                .setContentText(this.alert.optString("body"))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setColorized(true)
                .setContentIntent(pendingIntent);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(new Random().nextInt(), builder.build());
    }

    /**
     * Holds only the survey id. The survey itself is fetched again when the task executes and is
     * not carried over from detectType.
     */
    private static final class StarterTask extends AttendeesApplication.MainTask implements Serializable {

        private String survey;

        public StarterTask(final String survey) {
            this.survey = survey;
        }

        @Override
        public void execute(Context context) {
            // Nothing is fetched when no user is logged in, so tapping the notification then has
            // no effect.
            if (!UserSession.getDefault().isLogged()) {
                return;
            }

            if (this.survey == null) {
                return;
            }

            final SurveyGet request = new SurveyGet(this.survey);
            // Here the request goes through Requester with a listener, and the listener's
            // callbacks drive the progress indicator and the navigation.
            final Requester<SurveyGet.SurveyGetResponse> requester = new Requester<>(request, new SurveyGetCallback());
            requester.execute();
        }

        private class SurveyGetCallback implements Requester.RequestListener<SurveyGet.SurveyGetResponse> {

            /**
             * The activity is captured when the callback is created in execute, and all three
             * callbacks use that same instance.
             */
            MainActivity activity = AttendeesApplication.getInstance().getActivity();

            @Override
            public void onRequestStart() {
                ProgressUtils.loading(activity);
            }

            @Override
            public void onRequestFinish(final SurveyGet.SurveyGetResponse response) {
                ProgressUtils.hide();
                // The fragment is built from the freshly fetched survey, not from anything stored
                // in the task.
                final SurveyQuestionFragment fragment = SurveyQuestionFragment.newInstance(response.survey);
                activity.getNavigation().push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
            }

            @Override
            public void onRequestFailed(String message) {
                // On failure only the progress indicator is hidden and the message is ignored, so
                // no screen is pushed.
                ProgressUtils.hide();
            }
        }
    }

}
