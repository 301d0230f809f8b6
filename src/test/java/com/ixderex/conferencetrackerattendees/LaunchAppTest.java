/*
 * Checks which first screen the launcher opens: the login activity before anyone has signed in,
 * and the main activity with the conference title once signed in. The sign-in from the first
 * launch carries over to the second launch in the same test.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.widget.TextView;

import com.ixderex.conferencetrackerattendees.activities.LoginActivity;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J05: the launcher opens the login for a new user and the conference's home once signed in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {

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
    public void splashOpensLoginThenHomeAfterSigningIn() throws Exception {
        Activity login = AppDriver.launch();
        assertTrue(login instanceof LoginActivity);

        // Signing in from the login screen must land on the main activity.
        Activity main = AppDriver.signIn(login, AppDriver.EMAIL, AppDriver.PASSWORD);
        assertTrue(main instanceof MainActivity);

        // A second launch goes straight to the main activity because the signed-in state from the
        // step above persists.
        Activity relaunched = AppDriver.launch();
        assertTrue(relaunched instanceof MainActivity);
        TextView title = (TextView) AppDriver.find(relaunched, R.id.conference_title);
        assertEquals("Harbor Tech Summit", title.getText().toString());
    }
}
