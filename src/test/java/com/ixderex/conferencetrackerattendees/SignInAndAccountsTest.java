/*
 * Robolectric tests covering how a user gets in and out of the attendee app, each run against a
 * stub backend started before the test and stopped after it. They cover email sign-in with a
 * conference choice and password check, QR sign-in through the scanner activity's result, sign-in
 * from an install-referrer broadcast, the captcha-guarded password reset, a server picker opened
 * by hidden taps, and adding, switching and removing accounts before logging out. Assertions read
 * on-screen text, the signed-in user from UserSession, stored accounts and rows in the server's
 * store. givePushToken() seeds the device token before sign-in, so that push registrations appear
 * in the store and registrations() can count them.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.commons.services.base.ServerConfiguration;
import com.ixderex.conferencetrackerattendees.activities.BarcodeScanActivity;
import com.ixderex.conferencetrackerattendees.activities.LoginActivity;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.activities.TransparentLoginActivity;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import com.ixderex.conferencetrackerattendees.views.PostView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import me.dm7.barcodescanner.zbar.Result;
import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15–J21: sign-in by email, QR code and install referrer, password reset, server picker, accounts, logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInAndAccountsTest {

    /**
     * Typing this address leads the server to offer a list of conferences to pick from. That list
     * is what j15 and j20 choose from.
     */
    private static final String ERIN = "erin@example.com";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stop(server);
    }

    @Test
    public void j15_emailLoginPicksAConferenceAndShowsAWrongPassword() throws Exception {
        Activity login = AppDriver.launch();
        AppDriver.type(login, R.id.email, ERIN);
        AppDriver.click(login, R.id.next);
        AppDriver.waitForText(login, "Riverside Dev Days");

        AppDriver.clickText(login, "Lakeside Data Forum");
        // Choosing a conference that has ended asks for confirmation. The negative button
        // declines, leaving the list open for the next choice.
        assertTrue(AppDriver.dialogShows("This conference has already ended. Sign in anyway?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        AppDriver.clickText(login, "Riverside Dev Days");
        AppDriver.waitUntil("the password page", () -> AppDriver.visible(login, R.id.password));
        AppDriver.type(login, R.id.password, "wrong");
        AppDriver.click(login, R.id.next);
        AppDriver.waitForText(login, "The email or password is incorrect.");

        AppDriver.type(login, R.id.password, "erin123");
        AppDriver.click(login, R.id.next);
        // A successful sign-in starts the next activity from the login page. The test waits until
        // one is queued and then starts it with AppDriver.next.
        AppDriver.waitUntil("the sign-in chain", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = AppDriver.next(login);
        assertTrue(main instanceof MainActivity);
        AppDriver.waitForText(main, "Riverside Dev Days");
    }

    @Test
    public void j16_qrCodeScannedOnTheLoginSignsIn() throws Exception {
        Activity login = AppDriver.launch();
        // The camera permission is granted before the QR button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(login, "qr-unknown");
        // An unknown code leaves the user on the same login page, so the second scan reuses it.
        AppDriver.waitForText(login, "Automatic sign-in is disabled");

        scan(login, "qr-ben-9a4c07");
        AppDriver.waitUntil("the sign-in chain", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(AppDriver.next(login) instanceof MainActivity);
        // UserSession.getDefault() holds the user the scanned code signed in.
        assertEquals("Ben T. Okafor", UserSession.getDefault().getLoggedUser().getFullName());
    }

    @Test
    public void j17_forgotPasswordAsksForTheCaptchaAndSendsTheRequest() throws Exception {
        Activity login = AppDriver.launch();
        AppDriver.type(login, R.id.email, AppDriver.EMAIL);
        AppDriver.click(login, R.id.next);
        AppDriver.waitUntil("the password page", () -> AppDriver.visible(login, R.id.password));
        AppDriver.click(login, R.id.forgot_password);

        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageView image = reset.findViewById(R.id.captcha_image);
        AppDriver.waitUntil("the captcha image", () -> image.getDrawable() != null);
        // The reset dialog is pre-filled with the address typed on the login page.
        assertEquals(AppDriver.EMAIL, ((EditText) reset.findViewById(R.id.email)).getText().toString());

        // The first picture is kept so a new challenge can be detected by object identity, not by
        // its contents.
        Object firstPicture = image.getDrawable();
        ((EditText) reset.findViewById(R.id.captcha)).setText("nope");
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the wrong code message", () -> AppDriver.dialogShows("The code does not match the picture."));

        // The user reads the new picture: the text of the challenge now shown.
        AppDriver.waitUntil("a new challenge", () -> server.store().table("CaptchaChallenges").size() == 1
                && image.getDrawable() != firstPicture);
        ((EditText) reset.findViewById(R.id.captcha)).setText(server.store().table("CaptchaChallenges").get(0).getString("Text"));
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the sent message", () -> AppDriver.dialogShows("We sent you an email to reset your password."));
        // Only after a correct code does the server record a reset, tied to the signed-in test
        // account's id.
        assertEquals("u-alice", server.store().table("PasswordResets").get(0).getString("AccountId"));
    }

    @Test
    public void j18_hiddenTapsOpenTheServerPickerAndTheChoiceIsKept() throws Exception {
        Activity login = AppDriver.launch();
        // Six taps on the two hidden input areas, left or right in the order the string gives,
        // open the server list.
        for (char tap : "LRRLRR".toCharArray()) {
            AppDriver.click(login, tap == 'L' ? R.id.left_input : R.id.right_input);
        }
        AppDriver.waitUntil("the server list", () -> AppDriver.dialogShows("http://localhost:"));
        ListView servers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // This picks the second entry of the server list, at position 1.
        servers.performItemClick(servers.getChildAt(1), 1, 1);

        // A new start reads the kept choice back.
        Field instance = ServerConfiguration.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals("loopback", ServerConfiguration.getInstance().getServer().getType());
        assertTrue(AppDriver.signIn(login, AppDriver.EMAIL, AppDriver.PASSWORD) instanceof MainActivity);
    }

    @Test
    public void j19_installReferrerTokenSignsIn() throws Exception {
        // The broadcast carries a referrer extra with a sign-in token. Sign-in then happens with
        // no UI, so the test waits on UserSession until a user is logged in.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "token=qr-carla-3be610"));
        AppDriver.waitUntil("the sign-in chain", () -> UserSession.getDefault().isLogged());

        // With a session already in place, launching the app opens the main page directly.
        Activity main = AppDriver.launch();
        assertTrue(main instanceof MainActivity);
        assertEquals("Carla Jensen", UserSession.getDefault().getLoggedUser().getFullName());
    }

    @Test
    public void j20_accountsListAddsSwitchesAndRemovesAnAccount() throws Exception {
        // The token must be stored before sign-in, or no push registration is made for the
        // account.
        givePushToken();
        Activity main = AppDriver.startSignedIn();
        // The app was opened once more and left with back before the switch below.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        AppDriver.openFromDrawer(main, "Accounts");
        RecyclerView list = (RecyclerView) AppDriver.find(main, R.id.accounts_view);
        assertEquals(1, list.getAdapter().getItemCount());

        AppDriver.click(main, R.id.add_account);
        // Advancing the clock one second lets the add action start the login for a result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        Activity login = AppDriver.start(add.intent);
        assertTrue(login instanceof TransparentLoginActivity);
        // A conference already on the device is refused.
        AppDriver.type(login, R.id.email, AppDriver.EMAIL);
        AppDriver.click(login, R.id.next);
        // Typing the address of the account already signed in is refused with a dialog naming its
        // conference.
        AppDriver.waitUntil("the refusal", () -> AppDriver.dialogShows("Harbor Tech Summit"));
        ShadowDialog.getLatestDialog().dismiss();

        AppDriver.type(login, R.id.email, ERIN);
        AppDriver.click(login, R.id.next);
        AppDriver.waitForText(login, "Riverside Dev Days");
        AppDriver.clickText(login, "Riverside Dev Days");
        AppDriver.waitUntil("the password page", () -> AppDriver.visible(login, R.id.password));
        AppDriver.type(login, R.id.password, "erin123");
        AppDriver.click(login, R.id.next);
        // The login finishes once the account is added. Its result code is then handed back by
        // hand with the original intent and no data, as the platform would return it.
        AppDriver.waitUntil("the added account", login::isFinishing);
        shadowOf(main).receiveResult(add.intent, shadowOf(login).getResultCode(), null);
        AppDriver.waitForText(main, "Riverside Dev Days");
        assertEquals(2, list.getAdapter().getItemCount());

        AppDriver.longPress(main, "Riverside Dev Days");
        AppDriver.clickInDialog("Switch to this account");
        // Switching makes the second account's user the logged-in one.
        assertEquals("u-erin-2", UserSession.getDefault().getLoggedUser().getId());

        AppDriver.longPress(main, "Harbor Tech Summit");
        AppDriver.clickInDialog("Remove account");
        assertEquals(1, list.getAdapter().getItemCount());
        // Removing the first account must end its push registration on the server, while the
        // second account keeps the one it made at sign-in.
        AppDriver.waitUntil("push.deregister", () -> registrations("u-alice") == 0);
        assertEquals(1, registrations("u-erin-2"));

        AppDriver.clickText(main, "Riverside Dev Days");
        // Tapping the remaining account opens its conference, whose description text proves the
        // switch loaded it.
        AppDriver.waitForText(main, "Two days of developer talks by the river");
    }

    @Test
    public void j21_logoutDeregistersWipesAndShowsTheLogin() throws Exception {
        givePushToken();
        Activity main = AppDriver.startSignedIn();
        // One registration exists after sign-in because the token was seeded first.
        assertEquals(1, registrations("u-alice"));
        // The home's wall loads its posts beside the menu; the user signs out once they are there.
        AppDriver.waitUntil("the wall's posts", () -> hasPost(main.getWindow().getDecorView()));

        AppDriver.openFromDrawer(main, "Log out");
        AppDriver.waitUntil("push.deregister", () -> registrations("u-alice") == 0);
        // Logging out removes every stored account.
        assertTrue(Factory.getInstance().getAccountFactory().getAll().isEmpty());
        // The login page is started from the application's queue of started activities and checked
        // to show the email field.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity login = AppDriver.start(next);
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppDriver.visible(login, R.id.email));
    }

    /**
     * Depth-first walk that returns true at the first PostView found anywhere under the given
     * view.
     */
    private static boolean hasPost(View view) {
        if (view instanceof PostView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasPost(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Firebase hands the app a device token; here it is stored where MessagingService keeps it. */
    private static void givePushToken() {
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the token is stored before
        // sign-in reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MessagingService", 0)
                .edit().putString("FIREBASE_TOKEN", "device-1").commit();
    }

    private int registrations(String accountId) {
        // The count runs while holding the store's monitor, so it is ordered with any other code
        // that synchronizes on the same store.
        synchronized (server.store()) {
            return server.store().where("PushRegistrations", "AccountId", accountId).size();
        }
    }

    /** Taps the QR button; the camera stand-in delivers no frames, so the code is handed over as the scanner would. */
    private static void scan(Activity login, String code) throws Exception {
        AppDriver.click(login, R.id.qr_login);
        // The QR button starts the scanner. Its intent is taken from the login's queue and started
        // as a real activity.
        Intent scan = shadowOf(login).getNextStartedActivity();
        BarcodeScanActivity scanner = (BarcodeScanActivity) AppDriver.start(scan);
        Result result = new Result();
        result.setContents(code);
        scanner.handleResult(result);
        // The scanner's own result code and intent are passed back to the login, so the login
        // handles the code as it would a camera scan.
        shadowOf(login).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }
}
