/*
 * Turns a push payload about a direct message into one of two results: a refresh of a conversation
 * that is already open, or a system notification. onHandle parses the "alert" and "metadata" JSON
 * and finds the local account through the conference named in metadata. It then checks whether the
 * visible screen is the messages view for that same account and sender. If it is, only that view
 * is refreshed. Otherwise the handler blocks while it downloads an optional attached image and the
 * sender's photo, then posts a notification whose tap runs a serializable StarterTask; that task
 * reloads the account, fetches the sender and opens the conversation.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.ixderex.conferencetrackerattendees.fragments.message.MessagesFragment;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserGetPublic;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Message  implements NotificationHandling {

    /**
     * Context from the latest onHandle call; the download and notification steps read it, so
     * onHandle must set it before they run.
     */
    private Context context;
    private JSONObject alert;
    private JSONObject metadata;
    /**
     * Sender's user id, taken from metadata "id"; it is used both to match the open conversation
     * and to fetch the sender's photo.
     */
    private String user;
    /**
     * Local account found in parse; its token authorizes the sender lookup and its id goes into
     * the tap task.
     */
    private User account;
    /**
     * Attached image, or null when there is none or its download failed; null selects the big-text
     * style instead of big-picture.
     */
    private Bitmap picture;
    /**
     * Sender's photo cropped to a circle, or null, shown as the notification's large icon.
     */
    private Bitmap largeIcon;

    /**
     * Order matters: parse fills user and account before isMessagingTakingPlace compares them, and
     * any exception from parse ends the handling before anything is shown.
     */
    @Override
    public void onHandle(Context context, Map<String, String> data) throws Exception {

        this.context = context;

        alert = new JSONObject(data.get("alert"));
        metadata = new JSONObject(data.get("metadata"));

        parse();

        // When the user is already reading this exact conversation, the open fragment reloads its
        // data and the method returns without downloading or notifying.
        if (isMessagingTakingPlace()) {
            getActiveFragment()
                    .updateData();
            return;
        }

        downloadResources();
        pushNotification();

    }

//     Downloading resources
    private void downloadResources() {

        downloadPicture();
        downloadLargeIcon();

    }

    private void downloadPicture() {

        try {

            // isNull is true both for a missing key and for a JSON null, so a message without an
            // image skips the download.
            if (metadata.isNull("imageurl"))
                return;

            String URL = metadata.getString("imageurl");

            // submit().get() blocks the calling thread until Glide finishes; any failure is
            // swallowed and leaves picture null, so the notification is still posted.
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

            // Fetches the sender's public profile synchronously with the account's token to learn
            // the photo URL; any exception on the way just leaves largeIcon null.
            UserGetPublic.UserGetPublicResponse response = new UserGetPublic(user, account.getToken()).execute();
            String URL = response.user.getPhoto();

            // A null or empty photo URL means the notification has no large icon.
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

//         Getting the user id
        user = metadata.getString("id");

//         Getting the user's account object
        String conferenceId = metadata.getString("conferenceid");
        // The account is found indirectly: metadata names a conference, and that conference's
        // stored record names the owning account id.
        String accountId = Factory.getInstance().getConferenceFactory().getById(conferenceId).getAccountId();
        account = Factory.getInstance().getAccountFactory().getById(accountId);

        // An empty sender id or a missing stored account aborts onHandle with this exception,
        // before anything is shown.
        if (TextUtils.isEmpty(user) || account == null)
            throw new IllegalStateException("Invalid user or account");

    }

//    Pushing the notification
    private void pushNotification() {

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

//        Creating the "payload" intent
        Intent intent = new AttendeesApplication
                .MainTaskIntent.Builder(context)
                .setTask(new StarterTask(account.getId(), user))
                .build();

//        Creating the PendingIntent
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                ? PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT;
        // From API level S on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // used there and FLAG_ONE_SHOT on older levels; getService means a tap starts a service
        // with the task-carrying intent.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, flags);

//        Creating the notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "socialnetwork")
                .setSmallIcon(R.drawable.messages_notification)
                .setLargeIcon(largeIcon)
                .setContentTitle(alert.optString("title"))
                .setContentText(alert.optString("body"))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(sound)
                .setLights(Color.GREEN, 300, 100)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setContentIntent(pendingIntent);

//        Setting the style if any picture is attached
        if (picture != null)
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        else builder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert.optString("body")));

//        Showing the notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fresh random id posts each message as its own notification instead of updating an
        // earlier one, unless the draw repeats an id.
        int id = new Random().nextInt();

        notificationManager.notify(id, builder.build());

    }

//    Checking if there is a conversation between the user and the logged in account
//    taking place
    private boolean isMessagingTakingPlace() {

        // A null activity means no app screen is showing, so nothing can already display the
        // conversation.
        MainActivity activity = AttendeesApplication.getInstance().getActivity();

//        If the application is closed or minimized
        if (activity == null)
            return false;

//        If the current fragment is not messages fragment
        if (!(activity.getNavigation().getVisibleFragment() instanceof MessagesFragment))
            return false;

//        If the account isn't currently selected in the messages fragment
        MessagesFragment fragment = (MessagesFragment) activity.getNavigation().getVisibleFragment();
        // Both the selected account and the conversation partner must match. For example, a
        // message for account A from user U still produces a notification while the fragment shows
        // account A talking with user V.
        if (!account.getId().equals(fragment.getAccount().getId()))
            return false;

//        If the conversation is with the same user
        return user.equals(fragment.getUser().getId());

    }

//    Getting the currently-active fragment
    private MessagesFragment getActiveFragment() {

        // Only called after isMessagingTakingPlace returned true, so the visible fragment has just
        // been checked to be a MessagesFragment.
        MainActivity activity = AttendeesApplication.getInstance().getActivity();
        return (MessagesFragment) activity.getNavigation().getVisibleFragment();

    }

//    This task is run by the application when the notification is opened
    private final static class StarterTask extends AttendeesApplication.MainTask implements Serializable {

        /**
         * Only string ids are kept, so the task can be serialized into the intent; the account is
         * reloaded from storage when the task runs.
         */
        private final String receiverId, accountId;
        /**
         * Set in execute and read by the callback, an inner class of this task, when it opens the
         * fragment.
         */
        private User account;

        public StarterTask(String accountId, String receiverId) {
            this.accountId = accountId;
            this.receiverId = receiverId;
        }

        /**
         * Runs when the notification is tapped. It returns silently on a null id or when the
         * account no longer exists locally, and a storage error is only reported to Crashlytics.
         * Otherwise it starts an asynchronous sender lookup whose callback opens the conversation.
         */
        @Override
        public void execute(Context context) {

//            Checking if the accountId or the receiverId are null
            if (accountId == null || receiverId == null)
                return;

            try {

//                Getting the account object of accountId
                account = Factory.getInstance().getAccountFactory().getById(accountId);
                if (account == null) return;

//                Now, getting the receiver object
                new Requester<>(new UserGetPublic(receiverId, account.getToken()), new UserGetPublicCallback()).execute();

            } catch (SQLException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }

//        The callback for running the message fragment
        private class UserGetPublicCallback implements Requester.RequestListener<UserGetPublic.UserGetPublicResponse> {

            /**
             * Read when the callback is constructed, so the progress indicator and the navigation
             * use the activity that is current at that moment.
             */
            MainActivity activity = AttendeesApplication.getInstance().getActivity();

            @Override
            public void onRequestStart() {
                ProgressUtils.loading(activity);
            }

            @Override
            public void onRequestFinish(UserGetPublic.UserGetPublicResponse result) {

                ProgressUtils.hide();

//                Starting the fragment
                MessagesFragment fragment = MessagesFragment.newInstance(result.user);
                // newInstance receives only the fetched user, so the stored account is attached
                // separately before the fragment is pushed.
                fragment.setAccount(account);
                activity.getNavigation().push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);

            }

            @Override
            public void onRequestFailed(String message) {
                // On failure only the progress indicator is removed and no screen opens.
                ProgressUtils.hide();
            }
        }

    }

}
