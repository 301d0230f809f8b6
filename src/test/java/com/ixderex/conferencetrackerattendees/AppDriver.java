package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderex.commons.services.base.ServerConfiguration;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.ads.AdPopupManager;
import com.ixderex.conferencetrackerattendees.callbacks.SettingsCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the tests and the start command: the backend replacement on the port routes.json
 * names, the launcher from the manifest, and the taps of a user. The app's requests run on
 * AsyncTask threads, so waiting means idling the main looper until the screen shows the result.
 */
public final class AppDriver {

    public static final String EMAIL = "alice@example.com";
    public static final String PASSWORD = "alice123";

    private AppDriver() {
    }

    /**
     * Starts the backend replacement with a fresh store. Robolectric gives each test a new
     * application, storage and database, but the app's singletons live on in the test class
     * loader: they are dropped so that each test starts as a fresh install does.
     */
    public static BackendServer startServer() throws Exception {
        for (Class<?> singleton : new Class<?>[]{UserSession.class, Factory.class, ServerConfiguration.class}) {
            reset(singleton, "instance");
        }
        // The callback callers keep the listeners of the screens of earlier tests.
        for (String caller : new String[]{"Rank", "Account", "Interaction", "Settings", "Message", "User", "Conference"}) {
            reset(Class.forName("com.ixderex.conferencetrackerattendees.callbacks." + caller + "CallbackCaller"), "caller");
        }
        reset(ProgressUtils.class, "dialog");
        // A snackbar still showing at the end of a test would hold back the next test's ones.
        reset(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        // The ad popups register with the settings caller once per process, as at a fresh start.
        AdPopupManager ads = AdPopupManager.INSTANCE;
        ads.stop();
        Field showing = AdPopupManager.class.getDeclaredField("showing");
        showing.setAccessible(true);
        showing.set(ads, false);
        Field callbacks = SettingsCallbackCaller.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        if (((List<?>) callbacks.get(SettingsCallbackCaller.getCaller())).isEmpty()) {
            Field callback = AdPopupManager.class.getDeclaredField("settingsCallback");
            callback.setAccessible(true);
            SettingsCallbackCaller.getCaller().addCallback((SettingsCallbackCaller.Callback) callback.get(ads));
        }
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
        BackendServer server = new BackendServer();
        server.start(routesPort());
        return server;
    }

    private static void reset(Class<?> singleton, String name) throws Exception {
        Field field = singleton.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Stops the backend replacement, then lets the app's requests still under way fail and their
     * callbacks run now: left alone they would land in the next test's main looper.
     */
    public static void stop(BackendServer server) throws InterruptedException {
        server.stop();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The port of the active server in the app's routes.json, where the app sends its requests. */
    private static int routesPort() throws Exception {
        String routes = new String(Files.readAllBytes(Paths.get("src/main/assets/routes.json")), StandardCharsets.UTF_8);
        Matcher port = Pattern.compile("127\\.0\\.0\\.1:(\\d+)").matcher(routes);
        return port.find() ? Integer.parseInt(port.group(1)) : BackendServer.DEFAULT_PORT;
    }

    /** Launches the app and signs in with the seeded attendee: the home screen of MainActivity. */
    public static Activity startSignedIn() throws Exception {
        return signIn(launch(), EMAIL, PASSWORD);
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Launches the manifest's launcher activity (Splash) and lets it route to the next screen. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(intent);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return next(splash);
    }

    /** Builds and shows the activity the given one started last. */
    public static Activity next(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return start(next);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Signs in through the login screens as a user types: email, next, password, next. */
    public static Activity signIn(Activity login, String email, String password) throws Exception {
        type(login, R.id.email, email);
        click(login, R.id.next);
        waitUntil("the password page", () -> visible(login, R.id.password));
        type(login, R.id.password, password);
        click(login, R.id.next);
        waitUntil("the sign-in chain", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        find(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean visible(Activity activity, int id) {
        View view = find(activity, id);
        return view != null && view.isShown();
    }

    /** Clicks the view showing that text (or its nearest clickable parent: a row, a menu item). */
    public static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    public static void waitForText(Activity activity, String text) {
        waitUntil("\"" + text + "\" on screen", () -> shows(activity, text));
    }

    /** Waits for a snackbar's text, letting the clock run so one already showing can leave first. */
    public static void waitForSnackbar(Activity activity, String text) {
        waitUntil("\"" + text + "\" on screen", () -> {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return shows(activity, text);
        });
    }

    /** The last shown TextView whose text contains the given text. */
    public static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        TextView found = root instanceof TextView && ((TextView) root).getText().toString().contains(text)
                ? (TextView) root : null;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView inner = findText(group.getChildAt(i), text);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    /**
     * The last view of that id in the window: pager pages repeat ids (each login page has its
     * "next"), and the page added last is the one shown.
     */
    public static View find(Activity activity, int id) {
        return findLast(activity.getWindow().getDecorView(), id);
    }

    private static View findLast(View root, int id) {
        View found = root.getId() == id ? root : null;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View inner = findLast(group.getChildAt(i), id);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    /**
     * Taps the drawer item with that title: the drawer opens, the item runs as a tap on it does, and
     * the drawer closes at once (its slide runs over frames the test's clock doesn't draw).
     */
    public static void openFromDrawer(Activity main, String title) {
        DrawerLayout drawer = (DrawerLayout) find(main, R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((NavigationView) find(main, R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Menu section = menu.getItem(i).hasSubMenu() ? menu.getItem(i).getSubMenu() : menu;
            for (int j = 0; j < section.size(); j++) {
                if (title.contentEquals(section.getItem(j).getTitle())) {
                    ((MenuItemImpl) section.getItem(j)).invoke();
                    drawer.closeDrawer(Gravity.START, false);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("the drawer has no " + title);
    }

    public static void longPress(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        ShadowLooper.idleMainLooper();
    }

    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    public static void clickInDialog(String text) {
        View view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("the dialog shows no " + text);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
