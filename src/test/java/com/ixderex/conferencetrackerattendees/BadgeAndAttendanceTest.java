/*
 * Exercises the badge, badge printing, QR sign-in to a session, venue check-in and the attendance
 * log against the backend replacement. Two shadows stand in for system parts the host lacks.
 * PrintManager's print records each job so the test can pull the PDF from its adapter, and the
 * fused location client relays GPS positions the test simulates through LocationManager; its
 * package is instrumented so Robolectric can shadow a class outside the Android SDK. For QR codes,
 * a generated code is fed as a camera preview frame into the scanner's private camera source, and
 * the test waits for the app to release the camera. Dialog helpers search the latest dialog's
 * window, and most checks read the server's store afterwards.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.ixderex.conferencetrackerattendees.activities.ScanQRCodeActivity;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31–J35: the badge, printing it, signing in to a session by QR, checking in at the venue, the attendance log. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BadgeAndAttendanceTest.SystemPrintUi.class, BadgeAndAttendanceTest.PlayServicesLocation.class},
        instrumentedPackages = "com.google.android.gms.location")
public class BadgeAndAttendanceTest {

    // Backend replacement for one test; its store also serves as the record checked after each
    // action.
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // jobs is static and outlives each test, so it is emptied here; that keeps index 0 meaning
        // this test's first print.
        SystemPrintUi.jobs.clear();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stop(server);
    }

    @Test
    public void j31_badgeShowsTheUserAndTheQrFromTheServer() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "My badge");

        // The drawer item shows the badge in a dialog. Its view is taken once and polled until the
        // image container, filled from the server's answer, is shown.
        ViewGroup badge = latestDialogView();
        AppDriver.waitUntil("the badge image", () -> badge.findViewById(R.id.badge_container).isShown());
        // findText matches substrings, so each check passes as long as the value appears somewhere
        // in the badge.
        assertTrue(AppDriver.findText(badge, "Alice Moreno") != null);
        assertTrue(AppDriver.findText(badge, "alice@example.com") != null);
        assertTrue(AppDriver.findText(badge, "Harbor Tech Summit") != null);
    }

    @Test
    public void j32_printBadgeAsksForATemplateAndPrintsTheMadePdf() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "My badge");
        ViewGroup badge = latestDialogView();
        AppDriver.waitUntil("the badge image", () -> badge.findViewById(R.id.badge_container).isShown());
        // Print asks for a template first, and the chosen template's name ends up in the document.
        badge.findViewById(R.id.print).performClick();

        AppDriver.waitUntil("the template choice", () -> AppDriver.findText(latestDialogView(), "Standard badge") != null);
        // exactText needs the whole text, so a longer label that contains it cannot be clicked by
        // mistake.
        clickDialogText("Standard badge");
        // The app hands the job to PrintManager, whose shadow records it instead of showing the
        // system dialog.
        AppDriver.waitUntil("the print job", () -> !SystemPrintUi.jobs.isEmpty());

        assertEquals("Alice badge", SystemPrintUi.jobs.get(0).getKey());
        // ISO-8859-1 maps each byte to one char, so the PDF's binary parts cannot spoil the search
        // for its text operators.
        String pdf = new String(spool(SystemPrintUi.jobs.get(0).getValue()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        // In PDF content a string in parentheses followed by Tj draws that text, so these checks
        // find the name and template as written on the page.
        assertTrue(pdf.contains("(Alice Moreno) Tj"));
        assertTrue(pdf.contains("(Standard badge) Tj"));
    }

    @Test
    public void j33_scanningASessionCodeSignsInAndAnUnknownCodeIsRefused() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // Camera permission is granted before the scanner opens, so it can start the camera
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.openFromDrawer(main, "Sign in to session");
        // The drawer item starts the scanner activity; next builds that started activity and
        // returns it.
        Activity scanner = AppDriver.next(main);
        AppDriver.waitForText(scanner, "Scan the session code");
        startCamera(scanner);

        // A code the server does not know brings an error dialog, which is dismissed with its
        // positive button before the next code is shown.
        showCode(scanner, "HTS-S-UNKNOWN-0000");
        waitForDialogText("This code does not belong to a session.");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();

        showCode(scanner, "HTS-S-OFFLINE-41C7");
        waitForDialogText("Signed in to Offline-First Sync in Practice");

        // The sign-in is the day's entry in the attendance log (J35).
        AppDriver.clickText(main, "My attendance");
        AppDriver.waitForText(main, "Offline-First Sync in Practice");
    }

    @Test
    public void j33_aCodeScannedAfterTheScannerResumesSignsInOnce() throws Exception {
        Activity main = AppDriver.startSignedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.openFromDrawer(main, "Sign in to session");
        // Built by hand from the started Intent so the controller is kept, letting the scanner be
        // paused and resumed after the camera starts.
        ActivityController<ScanQRCodeActivity> controller =
                Robolectric.buildActivity(ScanQRCodeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity scanner = controller.get();
        startCamera(scanner);
        // A pause and resume after the camera starts is the case under test: one scanned code must
        // still record a single sign-in.
        controller.pause().resume();

        showCode(scanner, "HTS-S-OFFLINE-41C7");
        waitForDialogText("Signed in to Offline-First Sync in Practice");
        // One second of looper time, half a second of real time for background work and one more
        // idle give any second sign-in request the chance to land before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        int swipes = 0;
        // Swipes are summed over every log for the session, so a duplicate shows up whether it
        // joins the same log or a new one.
        for (JsonObject log : server.store().where("AttendanceLogs", "SessionId", "s-offline")) {
            swipes += log.getArray("Swipes").objects().size();
        }
        assertEquals(1, swipes);
    }

    @Test
    public void j34_checkInIsRefusedAwayFromTheVenueAndDoneThere() throws Exception {
        // Check-in is a home grid item only; the conference puts it there.
        settings().put("AttendeeAppMenuItems", "[\"SelfCheckIn\",\"Sessions\",\"MyLogs\"]");
        // The menu setting is written before sign-in so the home screen built afterwards shows the
        // check-in item.
        Activity main = AppDriver.startSignedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location must be on and the GPS provider enabled for simulated positions to reach the
        // listeners PlayServicesLocation registers on that provider.
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The first position lies away from the venue. The refusal names the venue's address and
        // leaves the account's CheckedIn unset, so it reads as null.
        checkInAt(main, locations, "Check in", 32.7157, -117.1611);
        waitForDialogText("You can only check in at the venue: 200 Harbor Way, San Diego, CA 92101");
        assertEquals(null, account().get("CheckedIn"));

        // The second position is at the venue. The wait polls the stored account until CheckedIn
        // becomes true, and then the confirming dialog's OK is awaited.
        checkInAt(main, locations, "Check in", 32.7077, -117.1620);
        AppDriver.waitUntil("the check-in", () -> Boolean.TRUE.equals(account().get("CheckedIn")));
        waitForDialogText("OK");

        // Checking in with printing goes on to the badge's template choice (J32).
        checkInAt(main, locations, "Check in and print badge", 32.7077, -117.1620);
        // The printing variant goes on to the same template choice as the badge's print button.
        waitForDialogText("Standard badge");
    }

    @Test
    public void j35_attendanceLogListsTheSessionsAndTheirSwipes() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // No scan is needed: the test expects the seeded log to already list a session with its
        // entry and exit swipes.
        AppDriver.clickText(main, "My attendance");
        AppDriver.waitForText(main, "Opening Keynote");

        AppDriver.clickText(main, "Opening Keynote");
        AppDriver.waitForText(main, "Entry");
        AppDriver.waitForText(main, "Exit");
    }

    // region helpers

    private JsonObject settings() {
        // The nested Settings object of the seeded conference; j34 writes into it.
        return server.store().find("Conferences", "conf-1").getObject("Settings");
    }

    private JsonObject account() {
        return server.store().find("Accounts", "u-alice");
    }

    private static ViewGroup latestDialogView() {
        // Null when no dialog has been shown yet, so the waits can poll before one opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : (ViewGroup) dialog.getWindow().getDecorView();
    }

    private static void waitForDialogText(String text) {
        // The null check comes first because the condition calls latestDialogView again, and no
        // dialog may exist yet.
        AppDriver.waitUntil("\"" + text + "\" in a dialog",
                () -> latestDialogView() != null && AppDriver.findText(latestDialogView(), text) != null);
    }

    private static void clickDialogText(String text) {
        click(exactText(latestDialogView(), text));
    }

    /** The shown TextView with exactly that text ("Check in" is not "Check in and print badge"). */
    private static View exactText(View root, String text) {
        // AppDriver.findText returns the last substring match, while this search is depth-first
        // and returns the first whole-text match. isShown also fails under a hidden parent, so
        // hidden branches yield nothing.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = exactText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view or, as a row's text is not clickable itself, its nearest clickable parent. */
    private static void click(View view) {
        // If no ancestor is clickable the walk stops at the top view, which then gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's GPS gives a fix at that place while the check-in waits for one. */
    private static void checkInAt(Activity main, LocationManager locations, String item, double latitude, double longitude) {
        // The home grid's item opens the check-in menu dialog, and the wait uses exact text to
        // tell the two check-in choices apart.
        AppDriver.clickText(main, "Sign in to session");
        AppDriver.waitUntil("the check-in menu", () -> exactText(latestDialogView(), item) != null);
        clickDialogText(item);
        // The position is stamped with the current time and given to the GPS provider;
        // PlayServicesLocation relays it to the app's callback as a LocationResult.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The back camera sees the QR code: the frame goes through the camera's preview callback
     * with one of the buffers the app gave it, as the device would fill it (NV21: Y plane first).
     */
    /** Gives the scanner a back camera and a ready preview surface. */
    private static void startCamera(Activity scanner) {
        // Robolectric lists cameras only once they are added, so a back-facing one is registered
        // at id 0 for the scanner to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The preview container's first child is the SurfaceView. Its host surface is never
        // created on its own, so surfaceCreated is called by hand on each registered callback.
        SurfaceView surface = (SurfaceView) ((ViewGroup) AppDriver.find(scanner, R.id.camera_preview)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    private static void showCode(Activity scanner, String text) throws Exception {
        // cameraSource and its camera are private and read by reflection. camera stays null until
        // the source opens it, so the wait covers the asynchronous start.
        Object source = field(scanner, "cameraSource");
        AppDriver.waitUntil("the camera preview", () -> field(source, "camera") != null);
        Camera camera = (Camera) field(source, "camera");
        Camera.Size size = (Camera.Size) field(source, "previewSize");
        // The code is a square as wide as the shorter preview side: a 640 by 480 preview gives a
        // 480 by 480 code in the top-left corner.
        int side = Math.min(size.width, size.height);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // The frame reuses the first buffer the app added, so it arrives as one of the app's own
        // preview buffers.
        byte[] frame = shadowOf(camera).getAddedCallbackBuffers().get(0);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the Y plane, the first width times height bytes, is written: dark modules
                // 0, light modules and all pixels outside the square 255. For example, x 10, y 2
                // on a 640-wide frame is byte 2*640+10 = 1290.
                frame[y * size.width + x] = (byte) (x < side && y < side && qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The result reaches the main thread 250 ms later; the app then stops the camera.
        AppDriver.waitUntil("the scanned code", () -> {
            // Each poll advances the clock 50 ms, so the 250 ms delay passes over a few polls;
            // camera turning null marks the code as handled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return field(source, "camera") == null;
        });
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own runtime class, not its superclasses,
            // and any reflection error becomes a test failure.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The print spooler asks the adapter for the document, as it does for a preview. */
    private static byte[] spool(PrintDocumentAdapter adapter) throws Exception {
        File file = File.createTempFile("badge", ".pdf");
        // Layout runs with 4x6 index-card media, no previous attributes and no extras; an empty
        // callback receives the adapter's layout answer, which is ignored.
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.NA_INDEX_4X6).build();
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
        }, null);
        // The write can finish after onWrite returns, so the flag set in onWriteFinished is polled
        // before the file is read.
        AtomicBoolean written = new AtomicBoolean();
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        written.set(true);
                    }
                });
        AppDriver.waitUntil("the written document", written::get);
        // The descriptor is closed before the temporary file is read back as the document's bytes.
        descriptor.close();
        return Files.readAllBytes(file.toPath());
    }

    // endregion

    /** The system's print dialog: it takes the job the app hands to PrintManager. */
    @Implements(PrintManager.class)
    public static class SystemPrintUi {
        /**
         * Static so the shadow and the test share it; it is synchronized because the test polls it
         * while jobs are being added.
         */
        static final List<Map.Entry<String, PrintDocumentAdapter>> jobs = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            // Only the job name and adapter are kept, and no PrintJob is returned; the tests read
            // only the recorded pair.
            jobs.add(Map.entry(printJobName, documentAdapter));
            return null;
        }
    }

    /**
     * Google Play services' fused location provider, which this host lacks: it hands on the fixes
     * of the device's GPS (Robolectric's LocationManager) as location results.
     */
    @Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
    public static class PlayServicesLocation {
        /**
         * Maps each app callback to the listener made for it, so removeLocationUpdates can
         * unregister that same listener.
         */
        private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            // Each GPS position is wrapped as a one-element LocationResult and passed to the app's
            // callback.
            LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            listeners.put(callback, listener);
            // A minimum time and distance of zero pass every simulated position on, and a null
            // looper falls back to the main looper.
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener,
                    looper == null ? Looper.getMainLooper() : looper);
            // Returns an already completed task, so listeners the app adds to it see a successful
            // request.
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            // A callback with no listener is ignored, and the task still reports success.
            LocationListener listener = listeners.remove(callback);
            if (listener != null) {
                manager().removeUpdates(listener);
            }
            return Tasks.forResult(null);
        }

        private static LocationManager manager() {
            return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
