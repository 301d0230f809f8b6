package com.ixderex.conferencetrackerattendees;

import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.fragments.home.HomeFragment;
import com.ixderex.conferencetrackerattendees.fragments.user.SocialWallFragment;
import com.ixderex.conferencetrackerattendees.utils.AttendingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03, J04, J13: the server's settings switch features, and refreshes keep them current. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void j03_conferenceAndUserSettingsShapeTheHome() throws Exception {
        conferenceSettings().put("MapsEnabled", false);
        conferenceSettings().put("AttendeeAppMenuColumns", "2");
        server.store().find("Accounts", "u-alice").getObject("UserSettings").put("HomeSelectedTab", 1);

        MainActivity main = (MainActivity) AppDriver.startSignedIn();

        assertFalse(drawerItems(main).contains("Maps"));
        HomeFragment home = (HomeFragment) main.getNavigation().getVisibleFragment();
        assertTrue(home.navigationView.getSelectedItem().getFragment() instanceof SocialWallFragment);
        // Two columns hold at most six items.
        assertEquals(List.of("Sessions", "Sponsors", "People", "Speakers", "Exhibitors", "Announcements"), gridItems(main));
    }

    @Test
    public void j04_returningToTheForegroundRefreshesSettingsAndSignIns() throws Exception {
        AppDriver.startSignedIn();
        // The driver's activities stay started, so the process lifecycle is joined after them and
        // follows the one activity this test starts and stops.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppDriver.waitUntil("the grid", () -> gridItems(main).contains("Maps"));
        AttendingUtils.Companion.addWorkshop("s-keynote", "Opening Keynote");

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        conferenceSettings().put("MapsEnabled", false);
        controller.restart().resume();

        AppDriver.waitUntil("Maps switched off", () -> !gridItems(main).contains("Maps"));
        AppDriver.waitUntil("the signed-in sessions", () -> AttendingUtils.Companion.isAttending("s-offline"));
        assertFalse(AttendingUtils.Companion.isAttending("s-keynote"));
        // Back in the background, so later tests start with the process stopped.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void j13_silentPushesRefreshConferenceAndProfile() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startSignedIn();
        conferenceSettings().put("MapsEnabled", false);
        server.store().find("Accounts", "u-alice").put("LastName", "Moreno-Diaz");

        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(push("syncconf"));
        service.onMessageReceived(push("syncuser"));

        AppDriver.waitUntil("Maps switched off", () -> !gridItems(main).contains("Maps"));
        AppDriver.waitForText(main, "Alice Moreno-Diaz");
    }

    private static RemoteMessage push(String type) {
        return new RemoteMessage.Builder("app@fcm.googleapis.com")
                .setData(Map.of("metadata", "{\"type\":\"" + type + "\"}")).build();
    }

    private JsonObject conferenceSettings() {
        return server.store().find("Conferences", "conf-1").getObject("Settings");
    }

    private static List<String> gridItems(MainActivity main) {
        RecyclerView grid = (RecyclerView) AppDriver.find(main, R.id.menu_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static List<String> drawerItems(MainActivity main) {
        Menu menu = ((NavigationView) AppDriver.find(main, R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            for (int j = 0; menu.getItem(i).hasSubMenu() && j < menu.getItem(i).getSubMenu().size(); j++) {
                titles.add(menu.getItem(i).getSubMenu().getItem(j).getTitle().toString());
            }
        }
        return titles;
    }
}
