/*
 * Turns an announcement push into a notification on the announcements channel that opens the
 * announcement when tapped. onHandle parses the "alert" and "metadata" JSON. parse then finds the
 * stored account that owns the conference named in the metadata. pushNotification posts a
 * notification whose tap starts a StarterTask through a service PendingIntent. That task fetches
 * the announcement with the account's auth token and pushes an AnnouncementFragment onto the main
 * activity's navigation.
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
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling;
import com.ixderex.conferencetrackerattendees.fragments.announcement.AnnouncementFragment;
import com.ixderex.conferencetrackerattendees.services.actions.announcement.AnnouncementGet;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Announcement implements NotificationHandling {

    /**
     * Set on each onHandle call and read by parse and pushNotification, which is why parse must
     * run first.
     */
    private JSONObject alert;
    private JSONObject metadata;
    private String announcement;
    private User account;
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
     * Maps the metadata's conference to its owning account through the local conference and
     * account stores. getString throws JSONException when "id" or "conferenceid" is absent.
     */
    private void parse() throws JSONException, SQLException {

        announcement = metadata.getString("id");
        String conferenceId = metadata.getString("conferenceid");
        String accountId = Factory.getInstance().getConferenceFactory().getById(conferenceId).getAccountId();
        account = Factory.getInstance().getAccountFactory().getById(accountId);

        // An empty id or an account that is no longer stored ends handling here, before any
        // notification is posted.
        if (TextUtils.isEmpty(announcement) || account == null) throw new IllegalStateException("Invalid announcement or account");
    }

    private void pushNotification() {

        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent service = new AttendeesApplication.MainTaskIntent.Builder(context)
                .setTask(new StarterTask(account.getId(), announcement))
                .build();
        // Android 12 (API 31) and later require a mutability flag on every PendingIntent, so
        // FLAG_IMMUTABLE is used there; older versions use FLAG_ONE_SHOT, so the intent fires
        // once.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags |= PendingIntent.FLAG_IMMUTABLE;
        else flags |= PendingIntent.FLAG_ONE_SHOT;
        PendingIntent intent = PendingIntent.getService(context, 0, service, flags);

        // Vibration {1000, 1000, 1000} means wait 1 s, vibrate 1 s, pause 1 s. BigTextStyle shows
        // the whole body when the notification is expanded.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, MessagingService.ANNOUNCEMENTS_CHANNEL)
                .setSmallIcon(R.drawable.announcement_notification)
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
        // A random ID keeps each announcement as its own notification; if two random IDs are
        // equal, the later notification replaces the earlier one.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }

    /**
     * Keeps only the two IDs. The account is looked up again when the task runs, so a removed
     * account ends it quietly.
     */
    private static final class StarterTask extends AttendeesApplication.MainTask implements Serializable {

        private String accountId;
        private String announcementId;

        public StarterTask(String accountId, String announcementId) {

            this.accountId = accountId;
            this.announcementId = announcementId;
        }

        @Override
        public void execute(Context context) {

            // A missing ID ends the task with no request and no message to the user.
            if (accountId == null) return;
            if (announcementId == null) return;

            try {

                User account = Factory.getInstance().getAccountFactory().getById(accountId);
                if (account == null) return;
                new Requester<>(new AnnouncementGet(announcementId, account.getToken()), new AnnouncementGetCallback()).execute();
            } catch (SQLException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        private class AnnouncementGetCallback implements Requester.RequestListener<AnnouncementGet.AnnouncementGetResponse> {

            /**
             * The main activity is captured when execute creates this callback, and that same
             * instance is used for progress and navigation.
             */
            MainActivity activity = AttendeesApplication.getInstance().getActivity();

            @Override
            public void onRequestStart() {

                ProgressUtils.loading(activity);
            }

            @Override
            public void onRequestFinish(AnnouncementGet.AnnouncementGetResponse result) {

                ProgressUtils.hide();
                AnnouncementFragment fragment = AnnouncementFragment.newInstance(result.announcement);
                activity.getNavigation().push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
            }

            @Override
            public void onRequestFailed(String description) {

                // A failed fetch only removes the progress indicator; no message is shown, unlike
                // the appointment handler.
                ProgressUtils.hide();
            }
        }
    }
}
