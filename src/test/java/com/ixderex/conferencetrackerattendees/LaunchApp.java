/*
 * Runs the app by hand rather than asserting anything. It starts the backend stub, launches the
 * app, optionally signs in, and taps views named in system properties. After each step it renders
 * the window to a PNG and prints every visible text. Whenever a tap starts another activity, the
 * activity variable moves to it, so later taps and screenshots follow the screen on top. The
 * screen counter numbers the files in order from app-1.png within one run.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend replacement, launches the launcher activity from
 * the manifest, optionally signs in (-Demail=.. -Dpassword=..) and taps views by id name
 * (-Dclick=id1,id2), printing the texts of each screen and saving target/screenshots/app-N.png.
 * Outside surefire's default includes: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /**
     * Count of screens saved so far. show pre-increments it, so the first file is app-1.png.
     */
    private int screen;

    @Test
    public void launch() throws Exception {
        BackendServer server = AppDriver.startServer();
        try {
            Activity activity = AppDriver.launch();
            show(activity);
            // With no email property, or an empty one, the run skips sign-in.
            String email = System.getProperty("email");
            if (email != null && !email.isEmpty()) {
                activity = AppDriver.signIn(activity, email, System.getProperty("password", ""));
                show(activity);
            }
            String clicks = System.getProperty("click", "");
            // Splitting "" yields one empty string, which the empty check skips. For example,
            // "-Dclick=fab,,send" taps fab and then send.
            for (String name : clicks.split(",")) {
                if (name.isEmpty()) {
                    continue;
                }
                // Looks up the id name among the app package's resources. A name that is not found
                // yields 0.
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                AppDriver.click(activity, id);
                // Gives work running off the main thread half a second to post its results before
                // the main looper is drained.
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
                // When the tap started another activity, the run moves onto it, so the next id
                // lookup happens in that activity.
                if (shadowOf(activity).peekNextStartedActivity() != null) {
                    activity = AppDriver.next(activity);
                }
                show(activity);
            }
        } finally {
            // Stops the server even when a tap or screenshot throws.
            server.stop();
        }
    }

    /**
     * Drains the main looper so pending layout and posted work are done, then draws the decor view
     * into a bitmap, saves it and prints the view texts.
     */
    private void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, "app-" + (++screen) + ".png");
        // A view that is not laid out yet has zero width or height, so each side is clamped to at
        // least 1 pixel for createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
        dump(root);
    }

    /**
     * Walks the view tree depth first and prints each shown TextView, subclasses included, whose
     * text is not empty. A view that is not shown skips its whole subtree.
     */
    private static void dump(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i));
            }
        }
    }
}
