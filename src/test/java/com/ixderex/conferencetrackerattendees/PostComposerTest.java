/*
 * Composes a post on the social wall under Robolectric: it types an @-mention and picks the
 * suggestion, attaches a note through the notes picker, and sends the post. The checks then read
 * the server store: the post interaction must carry the mention and a media id, and the media
 * record must be finished with content that starts with the note's title. setUp reuses
 * NotesFilesTest.resetFileProvider so the attachment's URIs do not resolve against roots cached by
 * an earlier test.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J52: a post with a mention and a note attached, sent from the social wall; the file is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PostComposerTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Must run before the app creates the attachment's URI.
        NotesFilesTest.resetFileProvider();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stop(server);
    }

    @Test
    public void j52_postWithMentionAndNoteAppearsOnTheWall() throws Exception {
        // Granted before the app starts, so the attachment flow can read the note file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Social wall");
        EditText message = (EditText) AppDriver.find(main, R.id.message);
        message.setText("Slides from ");
        // Moves the cursor to the end so the appended "@Ben" follows "Slides from ", as if it had
        // been typed.
        message.setSelection(message.length());
        message.append("@Ben");
        // the lookup waits for a pause in typing
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        AppDriver.waitForText(main, "Ben T. Okafor");
        AppDriver.clickText(main, "Ben T. Okafor");

        AppDriver.click(main, R.id.attachment_button);
        AppDriver.click(main, R.id.notes);
        Dialog picker = ShadowDialog.getLatestDialog();
        AppDriver.waitUntil("the notes", () -> AppDriver.findText(picker.getWindow().getDecorView(), "Sync ideas") != null);
        View row = AppDriver.findText(picker.getWindow().getDecorView(), "Sync ideas");
        // Climbs from the note's label to the row that handles clicks; unlike
        // NotesFilesTest.clickable, this loop ignores views that only handle long clicks.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppDriver.waitUntil("the attached note", () -> AppDriver.visible(main, R.id.attachment_container));

        AppDriver.click(main, R.id.send_button);
        AppDriver.waitForText(main, "Slides from");
        // Picks Alice's first post that has a MediaId; get() throws NoSuchElementException if the
        // send stored no such post.
        JsonObject post = server.store().table("Interactions").stream()
                .filter(record -> "post".equals(record.getString("Type")) && record.getString("MediaId") != null
                        && "u-alice".equals(record.getString("SenderId"))).findFirst().get();
        assertTrue(post.getString("MentionsJson").contains("u-ben"));
        JsonObject media = server.store().find("Media", post.getString("MediaId"));
        // A missing IsPending field defaults to true here, so the check passes only if the server
        // recorded the upload as finished.
        assertFalse(media.getBoolean("IsPending", true));
        // The stored content is Base64; decoded bytes become a String with the platform's default
        // charset before the prefix check.
        assertTrue(new String(java.util.Base64.getDecoder().decode(media.getString("Content"))).startsWith("Sync ideas"));
    }
}
