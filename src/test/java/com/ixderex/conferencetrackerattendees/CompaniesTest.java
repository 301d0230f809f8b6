package com.ixderex.conferencetrackerattendees;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J61 sponsors, J62 exhibitors, J63 the company page. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {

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
    public void j61_sponsorsGroupedByLevelOpenASponsorPage() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Sponsors");
        AppDriver.waitForText(main, "Bluefin Analytics");
        assertTrue(AppDriver.shows(main, "Gold"));
        assertTrue(AppDriver.shows(main, "Silver"));
        assertFalse(AppDriver.shows(main, "Cedar Robotics"));

        AppDriver.clickText(main, "Harborline Networks");
        AppDriver.waitForText(main, "Private 5G and edge networking");
        assertTrue(AppDriver.shows(main, "hello@harborline.example.com"));
    }
}
