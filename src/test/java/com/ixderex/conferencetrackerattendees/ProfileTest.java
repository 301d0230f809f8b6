/*
 * Exercises the user's own profile and avatar under Robolectric against a stub backend started and
 * stopped around each test. One test edits fields, checks the unsaved-changes warning on back,
 * saves through the toolbar menu, and confirms that the server record changed. Two tests reach the
 * image picker, from the profile's add-photo button or from the avatar prompt shown after sign-in,
 * and pass through pickAndCrop. That helper answers the chooser with a generated JPEG and runs the
 * crop activity by hand, so the upload URL can be checked in the server store and in the session.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;

import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.account.AccountFragment;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import me.toptas.fancyshowcase.FancyShowCaseView;
import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29–J30: editing the own profile, and the avatar from the profile and from the prompt. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Read permission is granted before each test so the image picked in either avatar flow
        // can be opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stop(server);
    }

    @Test
    public void j29_editedProfileWarnsOnBackThenSaves() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // The avatar prompt greets a user without a photo; back dismisses it.
        main.onBackPressed();
        AppDriver.openFromDrawer(main, "Profile");
        // text returns null until the field exists, so this poll tolerates the profile still
        // loading.
        AppDriver.waitUntil("the profile", () -> "Alice".equals(text(main, R.id.first_name)));
        AppDriver.type(main, R.id.city, "Los Angeles");
        AppDriver.type(main, R.id.bio, "Ships apps for field crews.");

        main.onBackPressed();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.findText(warning.getWindow().getDecorView(), "not saved") != null);
        warning.dismiss();
        // Dismissing the warning must leave the profile as the top fragment.
        assertTrue(ConferenceInfoTest.top(main) instanceof AccountFragment);

        ((MenuItemImpl) ((MainActivity) main).getNavigation().getToolbar().getMenu().findItem(R.id.save)).invoke();
        JsonObject alice = server.store().find("Accounts", "u-alice");
        AppDriver.waitUntil("the saved profile", () -> "Los Angeles".equals(alice.getString("City")));
        assertEquals("Ships apps for field crews.", alice.getString("Bio"));
        main.onBackPressed();
        // Runs the queued fragment pop before the top fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConferenceInfoTest.top(main) instanceof AccountFragment);
    }

    @Test
    public void j29_avatarCroppedOnTheProfileIsSavedWithIt() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Profile");
        AppDriver.waitUntil("the profile", () -> "Alice".equals(text(main, R.id.first_name)));
        AppDriver.click(main, R.id.add_photo);
        pickAndCrop(main);
        // The add-photo button hides once the upload finishes, so saving after this includes the
        // new photo URL.
        AppDriver.waitUntil("the upload", () -> !AppDriver.visible(main, R.id.add_photo));

        ((MenuItemImpl) ((MainActivity) main).getNavigation().getToolbar().getMenu().findItem(R.id.save)).invoke();
        JsonObject alice = server.store().find("Accounts", "u-alice");
        AppDriver.waitUntil("the saved photo", () -> alice.optString("PhotoUrl").contains("/files/uploads/photo-"));
    }

    @Test
    public void j30_avatarPromptUploadsThePickedPicture() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // The avatar prompt is found by its class anywhere in the window; clicking its last child
        // accepts it and opens the image chooser.
        FancyShowCaseView prompt = (FancyShowCaseView) find((ViewGroup) main.getWindow().getDecorView(), FancyShowCaseView.class);
        prompt.getChildAt(prompt.getChildCount() - 1).performClick();
        pickAndCrop(main);

        JsonObject alice = server.store().find("Accounts", "u-alice");
        // Both the server account and the signed-in session's user must hold the same uploaded
        // URL.
        AppDriver.waitUntil("the new photo in the profile", () -> alice.optString("PhotoUrl").contains("/files/uploads/photo-")
                && alice.getString("PhotoUrl").equals(UserSession.getDefault().getLoggedUser().getPhoto()));
        AppDriver.openFromDrawer(main, "Profile");
        AppDriver.waitUntil("the profile", () -> "Alice".equals(text(main, R.id.first_name)));
        assertFalse(AppDriver.visible(main, R.id.add_photo));
    }

    /** Answers the image chooser with a picture and runs the crop screen it opens. */
    static void pickAndCrop(Activity main) throws Exception {
        // Requires that the app has already started the chooser for a result; a blank 64-by-64
        // JPEG in a temp file stands in for the user's picture.
        File picture = File.createTempFile("picture", ".jpg");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ShadowActivity shadow = shadowOf(main);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Lets the app handle the chooser result and start the crop screen for a result.
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // Builds the crop activity named in the intent's component and runs it through setup; its
        // result code and intent are then fed back to the main activity.
        Activity cropper = Robolectric.buildActivity(Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity main, int id) {
        View view = AppDriver.find(main, id);
        // Returns null while the view is absent; a view that is not an EditText makes the cast
        // throw.
        return view == null ? null : ((EditText) view).getText().toString();
    }

    /**
     * Depth-first search that checks each child before searching inside it, and returns null when
     * no view of the type exists.
     */
    private static View find(ViewGroup root, Class<?> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                return child;
            }
            View inner = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
