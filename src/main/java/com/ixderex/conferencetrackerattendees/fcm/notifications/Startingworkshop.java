/*
 * Announces that a workshop is starting. It parses the workshop id and conference id from the
 * message metadata, resolves the conference's account from local storage, and posts a notification
 * whether or not the app is in the foreground. The account found in parse is kept in a field so
 * that pushNotification can put its id into the StarterTask. On tap, the task reloads that account
 * and hands the workshop id to DefaultPostViewCallback. parse must run before pushNotification,
 * because the latter reads the account and workshop fields.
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
import com.ixderex.conferencetrackerattendees.socialnetwork.DefaultPostViewCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Startingworkshop implements NotificationHandling {

    private Context context;
    private JSONObject alert, metadata;

    private String workshop;
    private User account;

    /**
     * Unlike Signedin.onHandle there is no foreground check, so the notification appears even
     * while the app is open.
     */
    @Override
    public void onHandle(final Context context, final Map<String, String> data) throws Exception {
        this.context = context;
        this.alert = new JSONObject(data.get("alert"));
        this.metadata = new JSONObject(data.get("metadata"));
        this.parse();
        this.pushNotification();
    }

    /**
     * A missing JSON key throws JSONException, and an empty workshop id or an account absent from
     * local storage throws IllegalStateException; in either case no notification is shown.
     */
    private void parse() throws JSONException, SQLException {
        this.workshop = this.metadata.getString("id");

        String conferenceId = this.metadata.getString("conferenceid");
        String accountId = Factory.getInstance().getConferenceFactory().getById(conferenceId).getAccountId();
        this.account = Factory.getInstance().getAccountFactory().getById(accountId);

        if (TextUtils.isEmpty(this.workshop) || this.account == null) {
            throw new IllegalStateException("Invalid workshop or account");
        }
    }

    private void pushNotification() {
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Only the account id string goes into the task, not the User object, so the task holds
        // two strings and the account is fetched again when it runs.
        final Intent intent = new AttendeesApplication.MainTaskIntent.Builder(context)
                .setTask(new StarterTask(account.getId(), this.workshop))
                .build();

        final PendingIntent pendingIntent = PendingIntent.getService(
                context,
                0,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);

        // This handler posts on the "socialnetwork" channel with the announcement icon, not on the
        // channels used by the other handlers.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "socialnetwork")
                .setSmallIcon(R.drawable.announcement_notification)
                .setContentTitle(this.alert.optString("title"))
                .setContentText(this.alert.optString("body"))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setContentIntent(pendingIntent);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(new Random().nextInt(), builder.build());
    }

    /**
     * Both ids are final and are checked for null in execute, so a task built without them does
     * nothing.
     */
    private static final class StarterTask extends AttendeesApplication.MainTask implements Serializable {

        private final String accountId;
        private final String workshop;

        public StarterTask(final String accountId, final String workshop) {
            this.accountId = accountId;
            this.workshop = workshop;
        }

        @Override
        public void execute(Context context) {
            if (this.accountId == null || workshop == null) {
                return;
            }

            try {
                // The account is reloaded when the task runs; getById may throw SQLException,
                // which is reported to Crashlytics and ends the task without navigating.
                final User account = Factory.getInstance().getAccountFactory().getById(this.accountId);
                final MainActivity activity = AttendeesApplication.getInstance().getActivity();
                final DefaultPostViewCallback callback = new DefaultPostViewCallback(activity.getNavigation());

                // setAccount is called before onSessionClick so that the callback already has the
                // account when it handles the workshop id.
                callback.setAccount(account);
                callback.onSessionClick(this.workshop);
            }
            catch (SQLException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

}
