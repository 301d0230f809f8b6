/*
 * Turns a note the user picks into a text file and hands its URI to the PostAction listener. start
 * checks read access to storage, requesting it and running again after a grant, and then opens
 * NotePickerDialog. A FileCreator task handles the picked note: it shows a loading indicator and
 * writes the file in the background under the app's external pictures directory. Back on the main
 * thread it passes the provider URI, or null if writing failed, to onResult.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork.input;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.commons.utils.CompatibilityUtils;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.dialog.NotePickerDialog;
import com.ixderex.conferencetrackerattendees.services.entities.Note;
import com.ixderex.conferencetrackerattendees.utils.MyFileProvider;

import java.io.File;
import java.io.FileWriter;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class NoteAction extends PostAction implements MainActivity.OnRequestPermissionsResult {

    private MainActivity activity = AttendeesApplication.getInstance().getActivity();
    /**
     * Starts a new FileCreator for each picked note, with no parameters.
     */
    private NotePickerDialog.OnNotePickerListener pickerListener = new NotePickerDialog.OnNotePickerListener() {
        @Override
        public void onNotePicked(Note note) {
            CompatibilityUtils.executeTask(new FileCreator(note), new Void[0]);
        }
    };

    public NoteAction(OnResult onResult) {
        super(onResult);
    }

    public void start() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            activity.setWaiterForPermissionsResult(this);
            ActivityCompat.requestPermissions(activity, new String[]
                    {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return;
        }
        NotePickerDialog dialog = new NotePickerDialog(activity);
        dialog.setPickerListener(pickerListener);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        activity.setWaiterForPermissionsResult(null);
        // An interrupted permission request delivers empty results
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            // On a grant, start runs again and opens the picker; a denial ends the flow with no
            // callback.
            start();
        }
    }

    /**
     * Writes one note in the background; any exception while writing makes the result null.
     */
    private class FileCreator extends AsyncTask<Void, Void, Uri> {

        private Note note;

        FileCreator(Note note) {
            this.note = note;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the write; onPostExecute hides it whatever the
            // outcome.
            ProgressUtils.loading(activity);
        }

        @Override
        protected Uri doInBackground(Void... voids) {
            try {
                // Strips every non-word character to form the file name prefix, e.g. "My Note: Day
                // 1!" becomes "MyNoteDay1". A title that shrinks below three characters is padded
                // with underscores for createTempFile, which needs a three-character prefix.
                String s = note.getTitle().replaceAll("\\W+", "");
                File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File file = new File(storageDir, s.concat(".txt"));
                // Removes a leftover file named exactly after the stripped title; the file written
                // next comes from createTempFile, which puts a generated part between the prefix
                // and ".txt".
                if (file.exists()) {
                    file.delete();
                }
                // For example, the title "Hi!" gives the prefix "Hi_", and a title made only of
                // punctuation gives "___".
                file = File.createTempFile(s.length() < 3 ? s + "___".substring(s.length()) : s,
                        ".txt", storageDir);
                // Layout: the title, then the workshop name if the note has one, a blank line, and
                // the text. A note "Intro" in workshop "Kotlin" with text "x" gives
                // "Intro\nKotlin\n\nx".
                FileWriter writer = new FileWriter(file);
                writer.append(note.getTitle());
                writer.append("\n");
                if (note.getWorkshop() != null) {
                    writer.append(note.getWorkshop().getName());
                    writer.append("\n");
                }
                writer.append("\n");
                writer.append(note.getText());
                writer.flush();
                writer.close();
                return MyFileProvider.getUriForFile(activity, file);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Uri uri) {
            ProgressUtils.hide();
            // A null from a failed write is passed on as well, so listeners get a null URI in that
            // case.
            NoteAction.this.onResult(uri);
        }
    }
}
