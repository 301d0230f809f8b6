/*
 * Drives the notes screens and the file viewer hand-off under Robolectric against a stub backend
 * that each test starts in setUp and stops in tearDown, checking both what the screen shows and
 * what the server's store holds. The note tests open "My notes" from the drawer and then filter,
 * delete, autosave, flag, link and share notes. The file tests first call startWithStorage, open a
 * file from a screen, and use viewed to read the started viewer intent's content back through the
 * content resolver. Before each test, resetFileProvider empties FileProvider's cached roots so
 * that URIs resolve against the current test's storage folders.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.github.clans.fab.FloatingActionButton;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.account.NoteFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J59 notes (list, search, delete, the autosaving editor) and J60 files handed to a viewer. */
@RunWith(RobolectricTestRunner.class)
public class NotesFilesTest {

    /**
     * The stub backend for the current test; assertions read its store to confirm that saves and
     * deletes reached the server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Must run before the app builds any FileProvider URI in this test, or that URI would be
        // resolved against folders cached by an earlier test.
        resetFileProvider();
    }

    /** FileProvider keeps its roots across tests, but each test has its own storage folders. */
    static void resetFileProvider() throws Exception {
        // Reads the library's private static "sCache" map by reflection; if that field is absent,
        // getDeclaredField throws NoSuchFieldException and setUp fails in this class and in
        // PostComposerTest.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stop(server);
    }

    @Test
    public void j59_searchAndDeleteNotes() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "My notes");
        AppDriver.waitForText(main, "Sync ideas");
        SearchView search = (SearchView) toolbar(main).getMenu().findItem(R.id.action_search).getActionView();
        // Passing false changes the query text without submitting it, so the list filters on the
        // text change alone.
        search.setQuery("booth", false);
        // Advances the main looper 300 ms so that a filter posted with a delay runs; waitUntil
        // then polls until "Sync ideas" disappears.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppDriver.waitUntil("the filtered list", () -> !AppDriver.shows(main, "Sync ideas"));
        assertTrue(AppDriver.shows(main, "Booths to visit"));

        // findText returns the label itself, so clickable climbs to the row that owns the
        // long-click handler that opens the menu dialog.
        clickable(AppDriver.findText(main.getWindow().getDecorView(), "Booths to visit")).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        clickable(AppDriver.findText(menu.getWindow().getDecorView(), "Delete this note?")).performClick();
        // Waits on the server store rather than the screen, so the test passes only once the
        // delete request has reached the backend.
        AppDriver.waitUntil("the deleted note", () -> server.store().find("Notes", "note-alice-todo") == null);
        assertFalse(AppDriver.shows(main, "Booths to visit"));
    }

    @Test
    public void j59_newNoteAutosaves() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "My notes");
        AppDriver.waitForText(main, "Sync ideas");
        AppDriver.click(main, R.id.add);
        ((TextView) toolbar(main).findViewById(R.id.title)).setText("Keynote");
        // 3.1 s of main-looper time is enough for the editor's delayed save to fire; without it,
        // no request is sent.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        AppDriver.waitUntil("the first autosave", () -> server.store().table("Notes").size() == 3);
        // Waits one second of real time so that the reply to the first save can arrive before the
        // body is typed, and the second save then applies to the record that reply created.
        long answered = System.currentTimeMillis() + 1000;
        AppDriver.waitUntil("its answer", () -> System.currentTimeMillis() > answered);
        AppDriver.type(main, R.id.note, "Edge and mobile meet.");
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        AppDriver.waitUntil("the saved note", () -> server.store().table("Notes").stream()
                .anyMatch(note -> "Edge and mobile meet.".equals(note.getString("Text"))));
        // Still three records: a second insert would make this four.
        assertEquals(3, server.store().table("Notes").size());
    }

    @Test
    public void j59_editorSetsAColourLinksASessionAndShares() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "My notes");
        AppDriver.waitForText(main, "Sync ideas");
        AppDriver.clickText(main, "Sync ideas");
        AppDriver.waitForText(main, "Offline-First Sync in Practice");
        ViewGroup flags = (ViewGroup) AppDriver.find(main, R.id.flag);
        // The flag container mixes views: only FloatingActionButton children whose normal colour
        // equals NoteFragment.RED are clicked, and every other child is skipped.
        for (int i = 0; i < flags.getChildCount(); i++) {
            View flag = flags.getChildAt(i);
            if (flag instanceof FloatingActionButton && ((FloatingActionButton) flag).getColorNormal() == NoteFragment.RED) {
                flag.performClick();
            }
        }
        AppDriver.click(main, R.id.workshop);
        // The session list appears in a dialog; its "General note" entry shows that the list has
        // loaded.
        AppDriver.waitUntil("the sessions", () -> AppDriver.dialogShows("General note"));
        AppDriver.clickInDialog("Private 5G on the Waterfront");
        assertEquals("Private 5G on the Waterfront", ((TextView) AppDriver.find(main, R.id.workshop)).getText().toString());
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        AppDriver.waitUntil("the saved note", () -> "s-edge".equals(server.store().find("Notes", "note-alice-sync").getString("SessionId")));
        // The red flag is stored on the server as this hex colour string.
        assertEquals("#F44336", server.store().find("Notes", "note-alice-sync").getString("Color"));

        // Runs the share menu action as if it were tapped; Robolectric records the activity it
        // starts instead of launching it.
        toolbar(main).getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a blank line, then the note text.
        assertEquals("Sync ideas\n\nTry conflict-free replicated lists.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void j59_aNoteThatCannotBeSavedSaysSo() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // The avatar prompt greets a user without a photo; back dismisses it.
        main.onBackPressed();
        AppDriver.openFromDrawer(main, "My notes");
        AppDriver.waitForText(main, "Sync ideas");
        AppDriver.clickText(main, "Sync ideas");
        // Done after the editor has loaded the note, so the app still holds it locally and only
        // the server save can notice that it is gone.
        server.store().table("Notes").remove(server.store().find("Notes", "note-alice-sync"));
        AppDriver.type(main, R.id.note, "Merge on reconnect.");
        // Leaving the editor is what sends the save here; no looper time is advanced for an
        // autosave.
        main.onBackPressed();
        AppDriver.waitUntil("the failed save", () -> AppDriver.dialogShows("This note is no longer available."));
    }

    @Test
    public void j60_myFileIsDownloadedAndHandedToAViewer() throws Exception {
        Activity main = startWithStorage();
        AppDriver.openFromDrawer(main, "Resources");
        AppDriver.waitForText(main, "team-agenda");
        AppDriver.clickText(main, "team-agenda");
        assertTrue(viewed(main, "text/plain").startsWith("Day 1: keynote"));
    }

    @Test
    public void j60_sessionAndCompanyFilesAreHandedToAViewer() throws Exception {
        Activity main = startWithStorage();
        AppDriver.clickText(main, "Sessions");
        SessionsTest.pick(main, SessionsTest.FILTER, "Show all");
        AppDriver.waitForText(main, "Offline-First Sync in Practice");
        AppDriver.clickText(main, "Offline-First Sync in Practice");
        AppDriver.waitForText(main, "Conflict handling, queues and tests");
        // Selects the session page's fourth tab by index, where the session's files are listed.
        SessionsTest.tab(main, 3);
        AppDriver.waitForText(main, "offline-sync-slides.pdf");
        AppDriver.clickText(main, "offline-sync-slides.pdf");
        // "%PDF" is the standard header every PDF file starts with, so this shows that the real
        // bytes were saved.
        assertTrue(viewed(main, "application/pdf").startsWith("%PDF"));

        AppDriver.openFromDrawer(main, "Exhibitors");
        AppDriver.waitForText(main, "Harborline Networks");
        AppDriver.clickText(main, "Harborline Networks");
        AppDriver.waitForText(main, "harborline-brochure.txt");
        AppDriver.clickText(main, "harborline-brochure.txt");
        assertTrue(viewed(main, "text/plain").startsWith("Harborline private 5G"));
    }

    private static Activity startWithStorage() throws Exception {
        // Must run before startSignedIn: it grants write permission and roots external storage at
        // the parent of the public Documents folder, so the app's downloads land somewhere
        // FileProvider can serve.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public folders lie inside the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        return AppDriver.startSignedIn();
    }

    /** The text of the downloaded file the app handed to a viewer of that type. */
    private static String viewed(Activity main, String type) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so each call checks a new viewer
        // start; the wait allows for the download that comes before it.
        AppDriver.waitUntil("the viewer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(type, view.getType());
        // Opening the URI goes through FileProvider, which is why its cache is reset per test; the
        // whole file is read into memory as UTF-8.
        try (InputStream in = main.getContentResolver().openInputStream(view.getData())) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Toolbar toolbar(Activity main) {
        // The cast assumes the started activity is MainActivity and throws ClassCastException
        // otherwise.
        return ((MainActivity) main).getNavigation().getToolbar();
    }

    private static View clickable(View view) {
        // Walks up from a label until it reaches a view that takes a click or a long click; if
        // none does, the walk reaches a parent that is not a View, and the cast throws.
        while (!view.isClickable() && !view.isLongClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
