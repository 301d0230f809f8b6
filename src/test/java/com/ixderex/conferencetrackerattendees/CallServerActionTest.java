/*
 * Runs one server action, a login readiness check for an email, through Requester against a stub
 * backend that is started before each test and stopped after it. Each test collects the outcome in
 * two atomic references that a listener fills, one for the response and one for the failure
 * message. It then waits until either reference is set and asserts that only the expected one
 * arrived.
 */
package com.ixderex.conferencetrackerattendees;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.conferencetrackerattendees.services.actions.account.CheckReadyToLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J01: a server action through Requester, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CallServerActionTest {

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
    public void anActionTheServerAcceptsGivesItsResponse() {
        // These references carry the callback's value out of the listener. They start as null, so
        // null means no answer has come yet.
        AtomicReference<CheckReadyToLogin.CheckReadyToLoginResponse> result = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        new Requester<>(new CheckReadyToLogin(AppDriver.EMAIL), listener(result, failure)).execute();
        // The condition accepts either outcome, so a refusal also ends the wait, and the null
        // check below then tells which one came.
        AppDriver.waitUntil("the response", () -> result.get() != null || failure.get() != null);

        assertNull(failure.get());
        assertEquals("Alice Moreno", result.get().fullName);
        assertEquals("Harbor Tech Summit", result.get().conferences.get(0).getTitle());
    }

    @Test
    public void anActionTheServerRefusesReportsItsMessage() {
        AtomicReference<CheckReadyToLogin.CheckReadyToLoginResponse> result = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        // No account in the backend data uses this address, so the server answers with its refusal
        // message and sends no response.
        new Requester<>(new CheckReadyToLogin("nobody@example.com"), listener(result, failure)).execute();
        AppDriver.waitUntil("the failure", () -> result.get() != null || failure.get() != null);

        assertNull(result.get());
        assertEquals("No account uses this email address.", failure.get());
    }

    private static Requester.RequestListener<CheckReadyToLogin.CheckReadyToLoginResponse> listener(
            AtomicReference<CheckReadyToLogin.CheckReadyToLoginResponse> result, AtomicReference<String> failure) {
        // Only the two callbacks the tests need are overridden. Each one stores its argument in
        // the matching reference.
        return new Requester.SimpleRequesterListener<CheckReadyToLogin.CheckReadyToLoginResponse>() {
            @Override
            public void onRequestFinish(CheckReadyToLogin.CheckReadyToLoginResponse response) {
                result.set(response);
            }

            @Override
            public void onRequestFailed(String message) {
                failure.set(message);
            }
        };
    }
}
