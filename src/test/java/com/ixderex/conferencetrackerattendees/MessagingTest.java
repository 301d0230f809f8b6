/*
 * Covers the messages area reached from the drawer: the conversation list, opening a chat,
 * starting a new chat with a picked user, a push that adds a message to an open chat, and sending
 * a picture. Most checks either poll the backend stub's Interactions and Media tables for what the
 * app uploaded or wait for text to appear. setUp also calls NotesFilesTest.resetFileProvider
 * before each test, because the picture test hands its file over through MyFileProvider.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.utils.MyFileProvider;
import com.ixderex.conferencetrackerattendees.views.SearchTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J53 conversations and J54 chat: from the drawer's Messages to a conversation and a sent message. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Resets the file provider state before each test, since the picture test builds a
        // provider URI.
        NotesFilesTest.resetFileProvider();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stop(server);
    }

    @Test
    public void j53_conversationsListTheLatestMessageAndOpenTheChat() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Messages");
        // The list shows each conversation's latest message. Tapping the other person's name opens
        // the chat with its earlier messages.
        AppDriver.waitForText(main, "Yes, see you in Room A.");
        AppDriver.clickText(main, "Ben T. Okafor");
        AppDriver.waitForText(main, "Are you coming to the sync talk?");
    }

    @Test
    public void j54_newChatPicksAUserAndSends() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Messages");
        // The new-chat button must be visible before the click is sent to it.
        AppDriver.waitUntil("the new-chat button", () -> AppDriver.visible(main, R.id.fab));
        AppDriver.click(main, R.id.fab);
        // Types a prefix and chooses the first suggestion, which must be the given full name.
        pick((SearchTextView) AppDriver.find(main, R.id.user_picker), "Carla", "Carla Jensen");
        RecyclerView chat = (RecyclerView) AppDriver.find(main, R.id.messages_view);
        // A chat with a user nobody has messaged must open with no messages.
        AppDriver.waitUntil("the empty conversation", () -> chat.getAdapter().getItemCount() == 0);
        AppDriver.type(main, R.id.message, "Is the demo at two?");
        AppDriver.click(main, R.id.send_button);
        // The send counts as done only when the server holds an Interaction with this body whose
        // ContextId is the picked user.
        AppDriver.waitUntil("the saved message", () -> server.store().table("Interactions").stream()
                .anyMatch(m -> "Is the demo at two?".equals(m.getString("Body")) && "u-carla".equals(m.getString("ContextId"))));
        AppDriver.waitForText(main, "Is the demo at two?");

        ((MainActivity) main).getNavigation().back();
        // Back on the conversation list, the new conversation appears with its last message.
        AppDriver.waitForText(main, "Carla Jensen");
        assertTrue(AppDriver.shows(main, "Is the demo at two?"));
    }

    @Test
    public void j54_messagePushUpdatesTheOpenChat() throws Exception {
        Activity main = openChatWithBen();
        AppDriver.waitForText(main, "Are you coming to the sync talk?");
        // The new row is added while holding the store's lock, before the push, so the app's fetch
        // after the push can find it.
        synchronized (server.store()) {
            server.store().table("Interactions").add(new JsonObject().with("Id", "message-new").with("ConferenceId", "conf-1")
                    .with("Type", "message").with("SenderId", "u-ben").with("Body", "Saved you a seat.")
                    .with("ServerDate", "2026-01-10T09:10:00").with("ContextType", "user").with("ContextId", "u-alice"));
        }
        // Both values are JSON strings. The metadata names the message type, the sender id and the
        // conference.
        Map<String, String> push = new HashMap<>();
        push.put("alert", "{\"title\": \"Ben T. Okafor\", \"body\": \"Saved you a seat.\"}");
        push.put("metadata", "{\"type\": \"message\", \"id\": \"u-ben\", \"conferenceid\": \"conf-1\"}");
        // setupService builds and creates the service, and handleMessage receives the data map
        // directly, as a push would deliver it.
        Robolectric.setupService(MessagingService.class).handleMessage(push);
        AppDriver.waitForText(main, "Saved you a seat.");
    }

    @Test
    public void j54_pictureSentInChatIsCompressedAndUploaded() throws Exception {
        // Granted up front, so the gallery pick does not stop on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = openChatWithBen();
        AppDriver.click(main, R.id.attachment_button);
        AppDriver.click(main, R.id.gallery);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the source dialog was chosen above. The test then acts as the picker: it
        // writes a 40×30 PNG to the cache and returns its provider URI as the result.
        File picture = new File(main.getCacheDir(), "booth.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult hands the result to the activity for the request it started, as if the
        // picker had finished with RESULT_OK.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(MyFileProvider.getUriForFile(main, picture)));
        // The upload is done when Media holds an item owned by the signed-in user with IsPending
        // false. A missing IsPending reads as true, so it keeps the wait going.
        AppDriver.waitUntil("the uploaded picture", () -> server.store().table("Media").stream()
                .anyMatch(media -> "u-alice".equals(media.getString("OwnerId")) && !media.getBoolean("IsPending", true)));
        ((MainActivity) main).getNavigation().back();
        // The conversation list then shows the file name as the latest message.
        AppDriver.waitForText(main, "booth.png");
    }

    private static Activity openChatWithBen() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Messages");
        AppDriver.waitForText(main, "Ben T. Okafor");
        AppDriver.clickText(main, "Ben T. Okafor");
        return main;
    }

    /** Types into a search picker and taps the suggestion with that title in its drop-down. */
    static void pick(SearchTextView picker, String text, String title) {
        // Gives the field focus before its text is set, as a user typing into it would.
        picker.requestFocus();
        picker.setText(text);
        ListAdapter adapter = picker.getAdapter();
        // The wait needs the first suggestion's toString to equal the title exactly. A different
        // first match keeps the wait going.
        AppDriver.waitUntil("the suggestion " + title, () -> adapter.getCount() > 0
                && adapter.getItem(0).toString().equals(title));
        // onItemClick needs an AdapterView. A spare ListView over the picker's adapter supplies
        // one, and position 0 selects the suggestion checked above.
        ListView list = new ListView(picker.getContext());
        list.setAdapter(adapter);
        picker.onItemClick(list, null, 0, 0);
        // Drains the main looper so the work started by the pick runs before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
