/*
 * Keeps the device's Firebase push token in private preferences and turns each incoming push into
 * a call on a handler class picked by name. When Firebase issues a new token, the stored token is
 * replaced first. Then every stored account is deregistered from the old token and registered with
 * the new one, each batch sent as serial requests. Incoming data is routed by the "type" field of
 * its JSON "metadata" to a NotificationHandling class in the notifications subpackage, which runs
 * only while a user is logged in. Static helpers cancel notifications and deregister the token,
 * and create the seven notification channels the handlers post to.
 */
package com.ixderex.conferencetrackerattendees.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ixderex.commons.services.base.HttpRequest;
import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.SerialRequester;
import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.services.actions.account.PushDeregister;
import com.ixderex.conferencetrackerattendees.services.actions.account.PushRegister;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessagingService extends FirebaseMessagingService {

    /**
     * Channel IDs shared with the notification handlers, which pass them to
     * NotificationCompat.Builder. On Android 8.0 and later a notification naming an ID that
     * setupChannels never created is not shown. Changing an ID creates a new channel, apart from
     * the user's settings on the old one.
     */
    public static final String ANNOUNCEMENTS_CHANNEL = "announcements";
    public static final String SOCIAL_NETWORK_CHANNEL = "socialnetwork";
    public static final String SURVEYS_CHANNEL = "surveys";
    public static final String APPOINTMENTS_CHANNEL = "appointments";
    public static final String ADS_CHANNEL = "ads";
    public static final String TRIVIA_CHANNEL = "trivia";
    public static final String TICKETS_CHANNEL = "tickets";

    /**
     * Preference key for the current push token, read by getToken and written only by setToken.
     */
    private static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";

    @Override
    public void onNewToken(String token) {

        // The old token must be read before setToken overwrites it. In the reverse order both
        // arguments to resetAllAccounts would be the new token, and the old one would stay
        // registered on the server.
        String old = getToken();
        setToken(token);
        resetAllAccounts(old, token);
    }

    /**
     * Deregistration is skipped when no token was stored yet, for example on the first token after
     * install, since there is nothing to remove; registration always runs.
     */
    private void resetAllAccounts(String old, String token) {

        // unregister previous push token
        if (!TextUtils.isEmpty(old)) unregisterAllAccounts(old);
        // register current push token
        registerAllAccounts(token);
    }

    /**
     * Builds one PushDeregister per stored account, pairing the old push token with that account's
     * own auth token, and sends them one after another. Continue-on-error lets the remaining
     * accounts still be processed when one request fails. With no stored accounts the request list
     * is empty.
     */
    private void unregisterAllAccounts(String old) {

        List<User> accounts = Factory.getInstance().getAccountFactory().getAll();
        List<HttpRequest> requests = new ArrayList<>(accounts.size());
        for (User account : accounts) requests.add(new PushDeregister(old, account.getToken()));
        SerialRequester requester = new SerialRequester(requests);
        requester.setContinueOnError(true);
        requester.execute();
    }

    /**
     * Mirrors unregisterAllAccounts with PushRegister and the new token, so each stored account is
     * registered to this device again.
     */
    private void registerAllAccounts(String token) {

        List<User> accounts = Factory.getInstance().getAccountFactory().getAll();
        List<HttpRequest> requests = new ArrayList<>(accounts.size());
        for (User account : accounts) requests.add(new PushRegister(token, account.getToken()));
        SerialRequester requester = new SerialRequester(requests);
        requester.setContinueOnError(true);
        requester.execute();
    }

    /**
     * Clears every notification this app shows, then deregisters the stored push token for the
     * logged user's auth token, so a logged user must still be set when this is called.
     */
    public static void voidToken() {

        NotificationManager manager = (NotificationManager) AttendeesApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
        voidToken(UserSession.getDefault().getLoggedUser().getToken());
    }

    /**
     * The argument is an account's auth token, not a push token. A single PushDeregister pairs it
     * with the stored push token, leaving the other stored accounts registered.
     */
    public static void voidToken(String account) {

        String token = getToken();
        new Requester<>(new PushDeregister(token, account)).execute();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        handleMessage(remoteMessage.getData());
    }

    /**
     * Reads the JSON string under "metadata", takes its "type", capitalizes it and builds a class
     * name from the runtime package, so a type of "announcement" resolves to Announcement in the
     * fcm.notifications subpackage. Adding a notification type therefore means adding a class
     * there whose name matches the capitalized type.
     */
    public void handleMessage(Map<String, String> data) {

        try {

            String notification = data.get("metadata");
            String type = new JSONObject(notification).getString("type");
            type = StringUtils.capitalize(type);
            // the handler class is looked up by the capitalized notification type
            String className = String.format("%s.notifications.%s", getPackage(), type);
            // The handler needs a public no-argument constructor and must implement
            // NotificationHandling. An unknown type raises ClassNotFoundException and a class of
            // the wrong type raises ClassCastException, and both are caught below. A fresh
            // instance is made per message, so handlers can keep per-message state in fields.
            NotificationHandling handling = (NotificationHandling) Class.forName(className).getConstructor().newInstance();
            // The handler is created even when nobody is logged in, but onHandle runs only while a
            // session exists; otherwise the message is dropped with nothing recorded.
            if (UserSession.getDefault().isLogged()) handling.onHandle(AttendeesApplication.getInstance(), data);
        } catch (Exception e) {
            // Any failure is reported to Crashlytics and swallowed, from missing or malformed
            // metadata to an exception thrown by the handler, so the message is lost instead of
            // crashing the service.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns null when no token has been stored yet.
     */
    public static String getToken() {

        return storage().getString(FIREBASE_TOKEN, null);
    }

    private static void setToken(String token) {

        SharedPreferences.Editor editor = storage().edit();
        editor.putString(FIREBASE_TOKEN, token);
        // commit writes synchronously, so the new token is on disk before onNewToken starts the
        // registration requests.
        editor.commit();
    }

    private static SharedPreferences storage() {

        // The preferences file is named after this class's simple name, so renaming the class
        // would start from an empty file and lose the stored token.
        return AttendeesApplication.getInstance().getSharedPreferences(MessagingService.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private String getPackage() {

        // Uses the package of the runtime class, so handlers are looked up next to whichever class
        // actually runs this code.
        return getClass().getPackage().getName();
    }

    /**
     * NotificationChannel exists only from Android 8.0 (API 26), so older versions return here,
     * and NotificationCompat ignores the channel ID on them.
     */
    public static void setupChannels() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        setupAnnouncementsChannel();
        setupSocialNetworkChannel();
        setupSurveysChannel();
        setupAppointmentsChannel();
        setupAdsChannel();
        setupTriviaChannel();
        setupTicketsChannel();
    }

    public static void setupAnnouncementsChannel() {

        // Each setup method repeats the version check because it is public and may be called on
        // its own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        Context context = AttendeesApplication.getInstance();

        CharSequence name = context.getString(R.string.announcements_channel_name);
        String description = context.getString(R.string.announcements_channel_description);
        // On Android 8.0 and later the channel's settings decide sound and vibration, so the
        // setSound and setVibrate calls in the handlers take effect only below that version.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(ANNOUNCEMENTS_CHANNEL, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calling this again with an existing ID does not recreate the channel or reset the user's
        // changes to it, so the setup can run repeatedly.
        notificationManager.createNotificationChannel(channel);
    }

    public static void setupSocialNetworkChannel() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        Context context = AttendeesApplication.getInstance();

        CharSequence name = context.getString(R.string.social_network_channel_name);
        String description = context.getString(R.string.social_network_channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(SOCIAL_NETWORK_CHANNEL, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    public static void setupSurveysChannel() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        Context context = AttendeesApplication.getInstance();

        CharSequence name = context.getString(R.string.surveys_channel_name);
        String description = context.getString(R.string.surveys_channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(SURVEYS_CHANNEL, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    public static void setupAppointmentsChannel() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        Context context = AttendeesApplication.getInstance();

        CharSequence name = context.getString(R.string.appointments_channel_name);
        String description = context.getString(R.string.appointments_channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(APPOINTMENTS_CHANNEL, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    public static void setupAdsChannel() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        Context context = AttendeesApplication.getInstance();

        CharSequence name = context.getString(R.string.ads_channel_name);
        String description = context.getString(R.string.ads_channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(ADS_CHANNEL, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    public static void setupTriviaChannel() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        Context context = AttendeesApplication.getInstance();

        CharSequence name = context.getString(R.string.trivia_channel_name);
        String description = context.getString(R.string.trivia_channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(TRIVIA_CHANNEL, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    public static void setupTicketsChannel() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        Context context = AttendeesApplication.getInstance();

        CharSequence name = context.getString(R.string.tickets_channel_name);
        String description = context.getString(R.string.tickets_channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(TICKETS_CHANNEL, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
}
