/*
 * Handles an advertisement push by reading a company id from metadata and showing a big-text
 * notification on the "ads" channel. Unlike the account-based handlers here, it looks up no local
 * account and downloads nothing, so the company id is the only value it needs. Tapping the
 * notification runs a serializable StarterTask that fetches the company without an account token
 * and opens it in a CompanyFragment.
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
import com.ixderex.conferencetrackerattendees.fragments.company.CompanyFragment;
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyGet;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Pushad implements NotificationHandling {

    private Context context;
    /**
     * Company id from metadata "id"; it is the only value passed on to the tap task.
     */
    private String company;
    private JSONObject alert;
    private JSONObject metadata;

    @Override
    public void onHandle(Context context, Map<String, String> data) throws Exception {

        // Stored before parse and pushNotification run, since pushNotification builds the intent
        // and the notification from it.
        this.context = context;

        alert = new JSONObject(data.get("alert"));
        metadata = new JSONObject(data.get("metadata"));

        // parse throws on a missing or empty id, so no notification is posted for such a payload.
        parse();
        pushNotification();

    }

//     Parsing the notification
    private void parse() throws JSONException, SQLException {

//         Getting the company id
        company = metadata.getString("id");

        // getString already throws for a missing key, so this check adds the case of an empty
        // string.
        if (TextUtils.isEmpty(company))
            throw new IllegalStateException("Invalid company");

    }

//    Pushing the notification
    private void pushNotification() {

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

//        Creating the "payload" intent
        Intent intent = new AttendeesApplication
                .MainTaskIntent.Builder(context)
                .setTask(new StarterTask(company))
                .build();

//        Creating the PendingIntent
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                ? PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT;
        // From API level S on, FLAG_IMMUTABLE is required; older levels use FLAG_ONE_SHOT. The
        // intent starts a service that runs the task.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, flags);

//        Creating the notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ads")
                .setSmallIcon(R.drawable.announcement_notification)
                .setContentTitle(alert.optString("title"))
                .setContentText(alert.optString("body"))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(sound)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alert.optString("body")));

//        Showing the notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id posts this ad alongside earlier notifications rather than over them, unless
        // the id repeats.
        int id = new Random().nextInt();

        notificationManager.notify(id, builder.build());

    }

//    This task is run by the application when the notification is opened
    private final static class StarterTask extends AttendeesApplication.MainTask implements Serializable {

        /**
         * The only state the task needs, kept as a string so the task serializes into the intent.
         */
        private final String company;

        StarterTask(String company) {
            this.company = company;
        }

        /**
         * Runs on tap. With no company id it does nothing; otherwise the company request runs
         * asynchronously, and the callback opens the company screen.
         */
        @Override
        public void execute(Context context) {

            if (company == null)
                return;

//            Now, getting the company object
            new Requester<>(new CompanyGet(company), new CompanyGetCallback()).execute();

        }

//        The callback for running the company fragment
        private class CompanyGetCallback implements Requester.RequestListener<CompanyGet.CompanyGetResponse>{

            /**
             * Read at construction, when execute creates the callback, so it is the activity
             * current at tap time.
             */
            MainActivity activity = AttendeesApplication.getInstance().getActivity();

            @Override
            public void onRequestStart() {
                ProgressUtils.loading(activity);
            }

            @Override
            public void onRequestFinish(CompanyGet.CompanyGetResponse result) {

                ProgressUtils.hide();

//                Starting the fragment
                CompanyFragment fragment = CompanyFragment.Companion.newInstance(result.company);
                // Opens the fetched company with the PUSH_CLEAR_KEEP_FIRST mode; no account is
                // attached because this flow has none.
                activity.getNavigation().push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);

            }

            @Override
            public void onRequestFailed(String message) {
                // On failure only the progress indicator is hidden.
                ProgressUtils.hide();
            }
        }

    }

}
