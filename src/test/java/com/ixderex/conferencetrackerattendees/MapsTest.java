/*
 * Goes from the home grid to the venue maps. A map without markers is handed to an outside viewer
 * as a PNG file. A map with markers is shown in MapView, where tapping a marker's point opens a
 * card and then the company's details. The map step waits first for the downloaded picture and
 * then for the view to report ready. It draws the view itself on each poll, since nothing else
 * renders it in the test.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixderex.conferencetrackerattendees.views.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J65: the venue maps, a map's markers and a map that opens as a file. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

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
    public void j65_plainMapOpensAsAFileAndAMarkerOpensItsCompany() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Maps");
        AppDriver.waitForText(main, "Parking");

        // A map without markers opens as a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric keeps its public folders apart from the storage root; a device nests them.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        // With write permission granted and the storage root set above, the tap must save the
        // picture and start a view intent.
        AppDriver.clickText(main, "Parking");
        AppDriver.waitUntil("the file viewer", () -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that the wait above only peeked at.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/png", viewer.getType());

        // The picture comes from the server; the markers follow once it is shown.
        AppDriver.clickText(main, "Expo Floor");
        MapView map = (MapView) AppDriver.find(main, R.id.map_view);
        // hasImage turns true once the server's picture is loaded into the view.
        AppDriver.waitUntil("the map picture", map::hasImage);
        // Each poll draws the map onto a throwaway bitmap the size of the view, giving it the draw
        // pass it needs before isReady can turn true.
        AppDriver.waitUntil("the map ready", () -> {
            map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
            return map.isReady();
        });
        // sourceToViewCoord converts the point (210, 140), given in the picture's own pixels, into
        // view coordinates at the current scale and offset. The tap lands there.
        tap(map, map.sourceToViewCoord(210, 140));
        AppDriver.waitForText(main, "View company details");
        assertTrue(AppDriver.shows(main, "Harborline Networks"));
        // From the marker card, the details row opens the company screen, identified by its
        // description text.
        AppDriver.click(main, R.id.details_container);
        AppDriver.waitForText(main, "Private 5G and edge networking");
    }

    /**
     * Sends a down and an up at one point, 50 ms apart, which is short enough to count as a tap
     * rather than a long press.
     */
    private static void tap(MapView map, PointF point) {
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, now. The up event's event time is 50 ms later, and
        // meta state is 0.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // A single tap is confirmed once the double-tap time has passed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
