package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ixderex.conferencetrackerattendees.activities.LoginActivity;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.ActionsFragment;
import com.ixderex.conferencetrackerattendees.fragments.home.HomeFragment;
import com.ixderex.conferencetrackerattendees.fragments.home.MainMenuFragment;
import com.ixderex.conferencetrackerattendees.fragments.user.SocialWallFragment;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06–J10, J14: the main shell, its home screen, first-run guidance and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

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
    public void j06_drawerShowsSectionsAndHeaderAndRefreshesTheProfile() throws Exception {
        MainActivity main = (MainActivity) AppDriver.signIn(AppDriver.launch(), "ben@example.com", "ben123");
        List<String> drawer = drawerTitles(main);
        assertTrue(drawer.toString(), drawer.containsAll(List.of("#Harbor Tech Summit", "Sessions", "#Social",
                "#Questionnaires", "#Quizzes", "New quiz", "#Ben T. Okafor", "Profile", "#CSG West 2022", "Log out")));
        assertTrue(AppDriver.shows(main, "ben@example.com"));
        assertTrue(AppDriver.shows(main, "(340)"));

        // The first run opened the drawer for the avatar prompt; back hides the prompt, and the
        // drawer is closed and opened again.
        main.onBackPressed();
        ((DrawerLayout) AppDriver.find(main, R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        account("u-ben").put("FirstName", "Benjamin");
        openDrawer(main);
        AppDriver.waitForText(main, "Benjamin T. Okafor");
    }

    @Test
    public void j07_theChosenHomeTabIsSavedAndRestored() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Social wall");
        AppDriver.waitUntil("the tab saved on the server",
                () -> settings("u-alice").getInt("HomeSelectedTab", 0) == 1);

        MainActivity again = (MainActivity) AppDriver.launch();
        HomeFragment home = (HomeFragment) again.getNavigation().getVisibleFragment();
        assertTrue(home.navigationView.getSelectedItem().getFragment() instanceof SocialWallFragment);
    }

    @Test
    public void j08_theGridShowsTheConfiguredItemsAndEachOpensItsScreen() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startSignedIn();
        RecyclerView grid = (RecyclerView) AppDriver.find(main, R.id.menu_view);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            titles.add(((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(List.of("Sessions", "Maps", "Sponsors", "People", "Speakers", "Exhibitors", "Announcements",
                "My attendance", "Profile"), titles);

        for (int i = 0; i < titles.size(); i++) {
            grid.getChildAt(i).findViewById(R.id.content).performClick();
            AppDriver.waitUntil(titles.get(i) + " opened", () -> main.getNavigation().getFragments().size() > 1);
            main.getNavigation().backToRootFragment();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void j09_firstRunPromptsForAnAvatarThenToursAndAsksForARating() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startSignedIn();
        AppDriver.waitForText(main, "Tap here to add your photo.");
        AppDriver.clickText(main, "Tap here to add your photo.");
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE),
                List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        // Closing the drawer starts the tour of swipe, badge and social wall.
        ((DrawerLayout) AppDriver.find(main, R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        AppDriver.waitForText(main, "Swipe to move between tabs.");

        // Each later run counts; the eighth asks for a rating.
        for (int run = 1; run < 8; run++) {
            AppDriver.launch();
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Activity eighth = AppDriver.launch();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(AppDriver.findText(rate.getWindow().getDecorView(), "Are you enjoying CSG West 2022?"));
    }

    @Test
    public void j10_settingsListActionsThatRun() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startSignedIn();
        tapDrawerItem(main, "Settings");
        AppDriver.waitUntil("the settings list", () -> main.getNavigation().getVisibleFragment() instanceof ActionsFragment);
        assertEquals("Settings", main.getSupportActionBar().getTitle());
        AppDriver.waitForText(main, "Clear cache");
        AppDriver.clickText(main, "Clear cache");
        AppDriver.waitForText(main, "Done");
    }

    @Test
    public void j14_anExpiredSessionShowsTheMessageAndSignsOut() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // The server restarts and forgets every session.
        int port = server.port();
        server.stop();
        server = new BackendServer();
        server.start(port);

        AppDriver.clickText(main, "Profile");
        AppDriver.waitUntil("the message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(AppDriver.findText(message.getWindow().getDecorView(), "Your session has expired."));
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserSession.getDefault().isLogged());
        assertEquals(LoginActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());
    }

    private JsonObject account(String id) {
        return server.store().find("Accounts", id);
    }

    private JsonObject settings(String accountId) {
        JsonObject settings = account(accountId).getObject("UserSettings");
        return settings == null ? new JsonObject() : settings;
    }

    private static void openDrawer(MainActivity main) {
        DrawerLayout drawer = (DrawerLayout) AppDriver.find(main, R.id.drawer_layout);
        // Without the slide, whose animation frames Robolectric does not run to the end.
        drawer.openDrawer(GravityCompat.START, false);
    }

    /** Opens the drawer and taps the item with that title (the drawer's list may scroll it out of view). */
    private static void tapDrawerItem(MainActivity main, String title) {
        openDrawer(main);
        Menu menu = ((NavigationView) AppDriver.find(main, R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Menu section = menu.getItem(i).getSubMenu();
            for (int j = 0; section != null && j < section.size(); j++) {
                if (section.getItem(j).getTitle().toString().equals(title)) {
                    ((MenuItemImpl) section.getItem(j)).invoke();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Section titles (marked #) and the items under them, as the drawer lists them. */
    private static List<String> drawerTitles(Activity main) {
        Menu menu = ((NavigationView) AppDriver.find(main, R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            titles.add("#" + item.getTitle());
            for (int j = 0; item.hasSubMenu() && j < item.getSubMenu().size(); j++) {
                titles.add(item.getSubMenu().getItem(j).getTitle().toString());
            }
        }
        return titles;
    }
}
