/*
 * Turns an appointment push into a notification on the appointments channel that opens the
 * appointment when tapped. onHandle reads the "alert" and "metadata" JSON, and parse keeps only
 * the appointment id. pushNotification wraps a StarterTask in a service PendingIntent. When run,
 * the task fetches the appointment and either pushes an AppointmentFragment or shows the error
 * text. Appointmentcanceled, Appointmentconfirmed and Appointmentrejected inherit all of this
 * unchanged.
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
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling;
import com.ixderex.conferencetrackerattendees.fragments.appointment.AppointmentFragment;
import com.ixderex.conferencetrackerattendees.services.actions.appointment.AppointmentGet;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

import java.io.Serializable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Appointmentnew implements NotificationHandling {

    private JSONObject alert;
    private JSONObject metadata;
    private String appointment;
    private Context context;

    @Override
    public void onHandle(Context context, Map<String, String> data) throws Exception {

        this.context = context;
        alert = new JSONObject(data.get("alert"));
        metadata = new JSONObject(data.get("metadata"));
        parse();
        pushNotification();
    }

    /**
     * Unlike the announcement handler, no account is resolved. Only a non-empty "id" is required,
     * and an empty one throws IllegalStateException before anything is posted.
     */
    private void parse() throws JSONException {

        appointment = metadata.getString("id");

        if (TextUtils.isEmpty(appointment)) throw new IllegalStateException("Invalid appointment");
    }

    private void pushNotification() {

        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent service = new AttendeesApplication.MainTaskIntent.Builder(context)
                .setTask(new StarterTask(appointment))
                .build();
        // FLAG_IMMUTABLE is required on Android 12 and later; earlier versions get FLAG_ONE_SHOT,
        // so the tap intent fires once.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags |= PendingIntent.FLAG_IMMUTABLE;
        else flags |= PendingIntent.FLAG_ONE_SHOT;
        PendingIntent intent = PendingIntent.getService(context, 0, service, flags);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, MessagingService.APPOINTMENTS_CHANNEL)
                .setSmallIcon(R.drawable.appointment_notification)
                .setContentTitle(alert.optString("title"))
                .setContentText(alert.optString("body"))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setColorized(true)
                .setContentIntent(intent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alert.optString("body")));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Random IDs keep one notification per push, so several appointment changes appear side by
        // side.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }

    /**
     * Carries only the appointment id. The request sends no account token, and the login check
     * happens when the notification is tapped, not when it arrives.
     */
    private static final class StarterTask extends AttendeesApplication.MainTask implements Serializable {

        private String appointment;

        public StarterTask(String appointment) {

            this.appointment = appointment;
        }

        @Override
        public void execute(Context context) {

            // If the user logged out after the notification was posted, tapping it does nothing.
            if (!UserSession.getDefault().isLogged()) return;
            if (appointment == null) return;

            new Requester<>(new AppointmentGet(appointment), new AppointmentGetCallback()).execute();
        }

        public class AppointmentGetCallback implements Requester.RequestListener<AppointmentGet.AppointmentGetResponse> {

            /**
             * The activity is captured when execute creates this callback and is reused for
             * progress, navigation and error alerts.
             */
            MainActivity activity = AttendeesApplication.getInstance().getActivity();

            @Override
            public void onRequestStart() {

                ProgressUtils.loading(activity);
            }

            @Override
            public void onRequestFinish(AppointmentGet.AppointmentGetResponse result) {

                ProgressUtils.hide();
                AppointmentFragment fragment = AppointmentFragment.Companion.newInstance(result.appointment);
                activity.getNavigation().push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
            }

            @Override
            public void onRequestFailed(String description) {

                ProgressUtils.hide();
                // After progress is hidden, the failure description is shown to the user in an
                // alert.
                NiceMessage.alert(activity, description);
            }
        }
    }
}
