/*
 * Handles a push about a post-type interaction. It parses the interaction id and the owning
 * account, then blocks while it downloads an optional image and the post sender's photo. It shows
 * a notification whose tap fetches the interaction and opens it in a PostFragment. After posting,
 * it raises an interaction-created event, but only when the resolved account equals the logged-in
 * user. getNotificationIcon is the one override point, so a subclass can reuse the whole flow with
 * its own small icon.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.ixderex.conferencetrackerattendees.callbacks.InteractionCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling;
import com.ixderex.conferencetrackerattendees.fragments.PostFragment;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionGet;
import com.ixderex.conferencetrackerattendees.services.entities.PostData;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Post implements NotificationHandling {

    private Context context;
    private JSONObject alert;
    private JSONObject metadata;
    /**
     * Interaction id from metadata "id"; it drives the sender lookup, the tap task and the created
     * event.
     */
    private String interaction;
    /**
     * Local account found in parse; its token authorizes the interaction lookup.
     */
    private User account;
    /**
     * Optional attached image and sender photo; either stays null when its download fails.
     */
    private Bitmap picture, largeIcon;

    /**
     * parse must succeed before anything else runs, because every later step reads interaction and
     * account; an exception from it means no notification and no event.
     */
    @Override
    public void onHandle(Context context, Map<String, String> data) throws Exception {

        this.context = context;

        alert = new JSONObject(data.get("alert"));
        metadata = new JSONObject(data.get("metadata"));

        parse();

        downloadResources();
        pushNotification();

//    Only raising the interaction created event when the notification
//        belongs to the logged in account
    if (UserSession.getDefault().getLoggedUser().equals(account))
        InteractionCallbackCaller.getCaller().callOnInteractionCreated(interaction);
    }

//     Downloading resources
    private void downloadResources() {

        downloadPicture();
        downloadLargeIcon();

    }

    private void downloadPicture() {

        try {

            // A missing key and a JSON null both skip the image download.
            if (metadata.isNull("imageurl"))
                return;

            String URL = metadata.getString("imageurl");

            // Blocks until Glide returns the bitmap; any failure is ignored, and a null picture
            // makes pushNotification fall back to big-text style.
            picture = GlideApp.with(context)
                    .asBitmap()
                    .load(URL)
                    .submit()
                    .get();

        } catch (Exception ignored) {
        }

    }

    private void downloadLargeIcon() {

        try {

            // Fetches the interaction synchronously and casts its data to PostData to reach the
            // sender's photo; a failed request, a failed cast or a missing sender is caught and
            // only leaves largeIcon null.
            InteractionGet.InteractionGetResponse response = new InteractionGet(interaction, account.getToken()).execute();
            String URL = ((PostData) response.interaction.getData())
                    .getSender().getPhoto();

            if (TextUtils.isEmpty(URL))
                return;

            largeIcon = GlideApp.with(context)
                    .asBitmap()
                    .load(URL)
                    .circleCrop()
                    .submit()
                    .get();

        } catch (Exception ignored) {
        }

    }

//     Parsing the notification
    private void parse() throws JSONException, SQLException {

//         Getting the interaction id
        interaction = metadata.getString("id");

//         Getting the user's account object
        String conferenceId = metadata.getString("conferenceid");
        // The conference named in metadata supplies the id of the account that owns it.
        String accountId = Factory.getInstance().getConferenceFactory().getById(conferenceId).getAccountId();
        account = Factory.getInstance().getAccountFactory().getById(accountId);

        // An empty interaction id or an account missing from storage aborts handling with this
        // exception.
        if (TextUtils.isEmpty(interaction) || account == null)
            throw new IllegalStateException("Invalid interaction or account");

    }

//    Pushing the notification
    private void pushNotification() {

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

//        Creating the "payload" intent
        Intent intent = new AttendeesApplication
                .MainTaskIntent.Builder(context)
                .setTask(new StarterTask(account.getId(), interaction))
                .build();

//        Creating the PendingIntent
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                ? PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT;
        // Chooses FLAG_IMMUTABLE from API level S on, where mutability must be declared, and
        // FLAG_ONE_SHOT before that; tapping starts a service with the task-carrying intent.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, flags);

//        Creating the notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "socialnetwork")
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(largeIcon)
                .setContentTitle(alert.optString("title"))
                .setContentText(alert.optString("body"))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(sound)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setContentIntent(pendingIntent);

//        Setting the style if any picture is attached
        if (picture != null)
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        else builder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert.optString("body")));

//        Showing the notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id keeps each post notification separate instead of replacing the previous one,
        // barring a repeated draw.
        int id = new Random().nextInt();

        notificationManager.notify(id, builder.build());

    }

    /**
     * Overridden by subclasses to change only the small icon; the rest of the notification stays
     * the same.
     */
    protected int getNotificationIcon() {
        return R.drawable.post_notification;
    }

    //    This task is run by the application when the notification is opened
    private final static class StarterTask extends AttendeesApplication.MainTask implements Serializable {

        /**
         * Ids only, so the task stays serializable inside the intent; the account is looked up
         * again when the task runs.
         */
        private final String interactionId, accountId;
        private User account;

        public StarterTask(String accountId, String interactionId) {
            this.accountId = accountId;
            this.interactionId = interactionId;
        }

        /**
         * Runs when the notification is tapped. A null id or an account that has since left
         * storage ends it quietly, and a storage error goes to Crashlytics. Otherwise it requests
         * the interaction asynchronously, and the callback opens it.
         */
        @Override
        public void execute(Context context) {

//            Checking if the accountId or the interactionId are null
            if (accountId == null || interactionId == null)
                return;

            try {

//                Getting the account object of accountId
                account = Factory.getInstance().getAccountFactory().getById(accountId);
                if (account == null) return;

//                Now, getting the interaction object
                new Requester<>(new InteractionGet(interactionId, account.getToken()), new InteractionGetCallback()).execute();

            } catch (SQLException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }

//        The callback for running the post fragment
        private class InteractionGetCallback implements Requester.RequestListener<InteractionGet.InteractionGetResponse> {

            /**
             * Captured when the callback object is built, which is when execute starts the
             * request.
             */
            MainActivity activity = AttendeesApplication.getInstance().getActivity();

            @Override
            public void onRequestStart() {
                ProgressUtils.loading(activity);
            }

            @Override
            public void onRequestFinish(InteractionGet.InteractionGetResponse result) {

                ProgressUtils.hide();

//                Starting the fragment
                PostFragment fragment = PostFragment.newInstance(result.interaction);
                // PostFragment.newInstance gets only the interaction, so the reloaded account is
                // set on it before navigation.
                fragment.setAccount(account);
                activity.getNavigation().push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);

            }

            @Override
            public void onRequestFailed(String message) {
                // A failed fetch only hides the progress indicator and opens nothing.
                ProgressUtils.hide();
            }
        }

    }

}
