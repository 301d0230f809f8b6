package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;

/** J71–J79: quizzes, authoring, practice, flash cards, single and multiplayer games. */
@RunWith(RobolectricTestRunner.class)
public class QuizzesAndGamesTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signed in as alice, the quiz she took opened from the drawer's quiz list. */
    private Activity openHarborQuiz() throws Exception {
        Activity main = AppDriver.startSignedIn();
        openDrawerItem(main, "Quizzes");
        AppDriver.waitForText(main, "Harbor Safety Basics");
        AppDriver.clickText(main, "Harbor Safety Basics");
        AppDriver.waitForText(main, "Learn");
        return main;
    }

    /** Taps a drawer item in the middle of the list, which openFromDrawer (scrolling to the end) misses. */
    static void openDrawerItem(Activity main, String item) {
        DrawerLayout drawer = (DrawerLayout) AppDriver.find(main, R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        RecyclerView items = (RecyclerView) ((ViewGroup) AppDriver.find(main, R.id.nav_view)).getChildAt(0);
        for (int i = 0; AppDriver.findText(items, item) == null; i += 3) {
            items.scrollToPosition(i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View view = AppDriver.findText(items, item);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
        drawer.closeDrawer(Gravity.START, false);
    }

    @Test
    public void j71_quizListOpensTheQuizWithItsTabs() throws Exception {
        Activity main = openHarborQuiz();
        assertTrue(AppDriver.shows(main, "Three questions on the keynote."));
        assertTrue(AppDriver.shows(main, "Games"));
    }
}
