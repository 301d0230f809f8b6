/*
 * Schedules and posts a notification when a survey's answer window closes. scheduleNotification
 * sets a wake-up alarm and packs the id, title and message as byte-array extras, and onReceive
 * decodes them to post a notification. Tapping it starts a service intent carrying a StarterTask,
 * which requests the survey summary and on success pushes a SurveySummaryFragment onto the main
 * activity's navigation.
 */
package com.ixderex.conferencetrackerattendees.receivers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.survey.SurveySummaryFragment;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyGetSummary;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class SurveySummarySchedulerReceiver extends BroadcastReceiver {
    public static final String SURVEY_ID = "SURVEY_ID";
    public static final String TITLE = "TITLE";
    public static final String MESSAGE = "MESSAGE";

    public static void scheduleNotification(Survey survey, Context context) {
        Intent intent = new Intent(context, SurveySummarySchedulerReceiver.class);
        intent.putExtra(SURVEY_ID, survey.getId().getBytes());
        intent.putExtra(TITLE, context.getString(R.string.x_has_ended, survey.getName()).getBytes());
        intent.putExtra(MESSAGE, context.getString(R.string.tap_here_to_view_results).getBytes());
        // The request code is the survey id's hash, so scheduling the same survey again matches
        // the existing pending intent, and FLAG_UPDATE_CURRENT swaps in the new extras instead of
        // adding a second alarm; FLAG_IMMUTABLE is added on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, survey.getId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));

        int answerTimeLimit = survey.getAnswerTimeLimit();
        // The end is the publish date moved forward by answerTimeLimit seconds; for example, a
        // limit of 3600 puts the alarm one hour after publishing.
        Date endDate = DateUtils.add(survey.getPublishDate(), Calendar.SECOND, answerTimeLimit);
        long triggerTimeOffset = System.currentTimeMillis() + DateUtils.diff(new Date(), endDate);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; set is inexact on newer Android
        // releases, so delivery can lag the computed time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeOffset, pendingIntent);
    }

    /**
     * Holds only the survey id; when execute runs, it fetches the summary and hands the result to
     * SurveyGetSummaryCallback.
     */
    private static final class StarterTask extends AttendeesApplication.MainTask implements Serializable {
        private final String survey;

        StarterTask(String survey) {
            this.survey = survey;
        }

        @Override
        public void execute(Context context) {
            new Requester<>(new SurveyGetSummary(survey), new SurveyGetSummaryCallback()).execute();
        }

        private class SurveyGetSummaryCallback implements Requester.RequestListener<SurveyGetSummary.SurveyGetSummaryResponse> {
            /**
             * Read from the application when the callback is created, which is when execute starts
             * the request, so all three callbacks use that same activity.
             */
            MainActivity activity = AttendeesApplication.getInstance().getActivity();

            @Override
            public void onRequestStart() {
                ProgressUtils.loading(activity);
            }

            @Override
            public void onRequestFinish(SurveyGetSummary.SurveyGetSummaryResponse response) {
                ProgressUtils.hide();
                SurveySummaryFragment fragment = SurveySummaryFragment.newInstance(response.summary);
                activity.getNavigation().push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                // A failure only removes the progress indicator; nothing is pushed or shown to the
                // user.
                ProgressUtils.hide();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The three extras are the byte arrays written by scheduleNotification, turned back into
        // strings here.
        String surveyId = new String(intent.getByteArrayExtra(SURVEY_ID));
        final String title = new String(intent.getByteArrayExtra(TITLE));
        final String text = new String(intent.getByteArrayExtra(MESSAGE));

        Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        Intent taskIntent = new AttendeesApplication.MainTaskIntent.Builder(context)
                .setTask(new StarterTask(surveyId))
                .build();
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, taskIntent, flag);

        // The vibration pattern waits 1 s, vibrates 1 s, then pauses 1 s; on Android 8 and later
        // the "surveys" channel's own settings decide sound and vibration.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "surveys")
                .setSmallIcon(R.drawable.ic_survey_summary)
                .setContentTitle(title)
                .setContentText(text)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(alarm)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setColorized(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id keeps each new notification from replacing one already posted, unless the
        // same value comes up again.
        notificationManager.notify(new Random().nextInt(), notification.build());
    }
}
