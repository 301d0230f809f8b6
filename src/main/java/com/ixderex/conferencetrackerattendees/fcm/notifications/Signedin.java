/*
 * Handles a push whose metadata names a workshop. It reads the alert and metadata JSON strings
 * from the message data, checks the workshop id and that the conference's account exists in local
 * storage, then records the workshop through AttendingUtils. A system notification is built only
 * when the application reports it is not in the foreground, and tapping it carries a StarterTask
 * that opens the workshop through WorkshopFetcher. The context, JSON objects and parsed ids are
 * instance fields, so parse must run before addWorkshop and pushNotification read them.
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

import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling;
import com.ixderex.conferencetrackerattendees.fetchers.WorkshopFetcher;
import com.ixderex.conferencetrackerattendees.utils.AttendingUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Signedin implements NotificationHandling {

    private Context context;
    private JSONObject alert, metadata;

    private String workshopId, workshopName;

    /**
     * Any exception from parsing, such as a missing key or a failed check, escapes before
     * addWorkshop, so an invalid message records nothing and shows nothing.
     */
    @Override
    public void onHandle(final Context context, final Map<String, String> data) throws Exception {
        this.context = context;
        this.alert = new JSONObject(data.get("alert"));
        this.metadata = new JSONObject(data.get("metadata"));
        this.parse();

        AttendingUtils.Companion.addWorkshop(workshopId, workshopName);

        // While the app is in the foreground no notification is posted, but the workshop has
        // already been added above.
        if (!AttendeesApplication.getInstance().isInForeground()) {
            this.pushNotification();
        }
    }

    /**
     * getString throws JSONException when "id", "extra" or "conferenceid" is absent. The account
     * is looked up only to validate the message and is not kept afterwards.
     */
    private void parse() throws JSONException, SQLException {
        this.workshopId = this.metadata.getString("id");
        this.workshopName = this.metadata.getString("extra");

        String conferenceId = this.metadata.getString("conferenceid");
        String accountId = Factory.getInstance().getConferenceFactory().getById(conferenceId).getAccountId();
        User account = Factory.getInstance().getAccountFactory().getById(accountId);

        // An empty workshop id, or an account that is not found in local storage, aborts handling
        // with IllegalStateException.
        if (TextUtils.isEmpty(this.workshopId) || account == null) {
            throw new IllegalStateException("Invalid workshop or account");
        }
    }

    private void pushNotification() {
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final Intent intent = new AttendeesApplication.MainTaskIntent.Builder(context)
                .setTask(new StarterTask(this.workshopId))
                .build();

        // On Android 12 (API S) and later an explicit mutability flag is required, so
        // FLAG_IMMUTABLE is used there, while older versions get FLAG_ONE_SHOT instead.
        final PendingIntent pendingIntent = PendingIntent.getService(
                context,
                0,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "announcements")
                .setSmallIcon(R.drawable.signed_in_notification)
                .setContentTitle(this.alert.optString("title"))
                .setContentText(this.alert.optString("body"))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setContentIntent(pendingIntent);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id keeps this notification from replacing one posted earlier by the same
        // handler under a fixed id.
        notificationManager.notify(new Random().nextInt(), builder.build());
    }

    /**
     * Holds only the workshop id and is Serializable, so it can be attached to the notification's
     * intent; execute uses whichever activity the application holds when it runs.
     */
    private static final class StarterTask extends AttendeesApplication.MainTask implements Serializable {

        private String workshop;

        public StarterTask(final String workshop) {
            this.workshop = workshop;
        }

        @Override
        public void execute(Context context) {

            if (workshop == null) {
                return;
            }

            final MainActivity activity = AttendeesApplication.getInstance().getActivity();
            final WorkshopFetcher fetcher = new WorkshopFetcher(activity.getNavigation());

            fetcher.fetch(workshop, null);
        }

    }

}
