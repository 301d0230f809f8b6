/*
 * Checks that signing in through LoginManager stores the account on the device and that the
 * session reads it back, and that a failed sign-in stores nothing. Each test gets a fresh backend
 * stub in setUp, which tearDown stops. signIn turns the asynchronous callback into a plain return
 * value: it polls a shared reference until one of the two callbacks fills it.
 */
package com.ixderex.conferencetrackerattendees;

import com.ixderex.commons.services.base.RequestError;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.services.actions.base.LoginManager;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J02: an account signed in through the sign-in chain is kept on the device and read back. */
@RunWith(RobolectricTestRunner.class)
public class KeepAccountsTest {

    /**
     * The conference domain sent with the driver's email on every sign-in in this class.
     */
    private static final String DOMAIN = "harbortech.example.org";

    /**
     * Replaced for each test in setUp and stopped in tearDown, so no server state carries from one
     * test to the next.
     */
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
    public void aSignedInAccountIsStoredAndReadBack() throws Exception {
        assertEquals("logged", signIn(AppDriver.PASSWORD));
        // The callback only reports success. The test calls the session's login itself and only
        // then checks isLogged and the token.
        UserSession.getDefault().login();

        // get(0) needs at least one stored account; an empty store fails here with an index
        // exception, not an assertion message.
        User stored = Factory.getInstance().getAccountFactory().getAll().get(0);
        assertEquals("Alice Moreno", stored.getFullName());
        assertEquals("Harbor Tech Summit", stored.getConference().getTitle());
        assertTrue(UserSession.getDefault().isLogged());
        // The session's user and the stored account must carry the same token, which shows the
        // session reads what was saved.
        assertEquals(stored.getToken(), UserSession.getDefault().getLoggedUser().getToken());
    }

    @Test
    public void aWrongPasswordStoresNothing() throws Exception {
        String outcome = signIn("wrong");

        assertEquals("The email or password is incorrect.", outcome);
        // After a rejected password the account store must stay empty and the session signed out.
        assertTrue(Factory.getInstance().getAccountFactory().getAll().isEmpty());
        assertFalse(UserSession.getDefault().isLogged());
    }

    /**
     * Returns "logged" when onLogged fires, or the RequestError's message when onLoginFailed
     * fires. The AtomicReference carries the value from the callback to the polling code.
     */
    private static String signIn(String password) {
        AtomicReference<String> outcome = new AtomicReference<>();
        new LoginManager(new LoginManager.Callback() {
            @Override
            public void onLogged() {
                outcome.set("logged");
            }

            @Override
            public void onLoginFailed(RequestError error) {
                outcome.set(error.getMessage());
            }
        }).login(DOMAIN, AppDriver.EMAIL, password);
        // The wait ends once either callback writes a non-null value. A failure whose message is
        // null leaves the reference null, so the wait continues.
        AppDriver.waitUntil("the sign-in chain", () -> outcome.get() != null);
        return outcome.get();
    }
}
