/*
 * Lets the user pick one note from a bottom-sheet list. show starts a NoteList request and
 * displays the sheet at once. NoteListCallback shows the progress bar and closes the sheet when
 * the list is empty or the request fails. Otherwise it passes the notes to a NoteFilter, whose
 * callback hides the progress bar and gives the grouped result to the adapter. Clicking a note
 * reports it to the optional picker listener and then closes the sheet.
 */
package com.ixderex.conferencetrackerattendees.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.adapters.NoteAdapter;
import com.ixderex.conferencetrackerattendees.services.actions.note.NoteList;
import com.ixderex.conferencetrackerattendees.services.entities.Note;
import com.ixderex.conferencetrackerattendees.utils.NoteFilter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.LinkedHashMap;
import java.util.List;

public class NotePickerDialog {
    private Context context;
    private NoteAdapter noteAdapter;
    private final BottomSheetDialog dialog;
    private final RecyclerView notesView;
    private final ProgressBar progressBar;
    private OnNotePickerListener pickerListener;
    /**
     * Receives NoteFilter's output as notes grouped under string keys. The LinkedHashMap keeps
     * insertion order, so the adapter gets the groups in the order the filter built them.
     */
    private NoteFilter.NoteFilterCallback callback = new NoteFilter.NoteFilterCallback() {
        @Override
        public void onResult(LinkedHashMap<String, List<Note>> result) {
            progressBar.setVisibility(View.GONE);
            noteAdapter.swapNotes(result);
        }
    };

    public NotePickerDialog(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.notes_picker_dialog, null);
        dialog.setContentView(dialogView);

        progressBar = dialogView.findViewById(R.id.loading);
        notesView = dialogView.findViewById(R.id.notes_view);

        setupRecycler();
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        NoteAdapter.NoteItemDecoration decoration = new NoteAdapter.NoteItemDecoration(context);
        notesView.addItemDecoration(decoration);
        notesView.setLayoutManager(layoutManager);

        noteAdapter = new NoteAdapter();
        notesView.setAdapter(noteAdapter);

        noteAdapter.setOnClickListener(new NoteAdapter.OnClickListener() {
            @Override
            public void onClick(Note note) {
                // The listener is optional; the sheet closes after a click whether or not one is
                // set.
                if (pickerListener != null) {
                    pickerListener.onNotePicked(note);
                }

                dialog.dismiss();
            }
        });
    }

    public void setPickerListener(OnNotePickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    public void show() {
        // Each show sends a new request, so reopening the sheet reloads the notes.
        new Requester<NoteList.NoteListResponse>(new NoteList(), new NoteListCallback()).execute();
        dialog.show();
    }

    private class NoteListCallback implements Requester.RequestListener<NoteList.NoteListResponse> {

        @Override
        public void onRequestStart() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRequestFinish(NoteList.NoteListResponse response) {
            // With no notes there is nothing to pick, so the sheet closes and the listener is not
            // called.
            if (response.notes.isEmpty()) {
                dialog.dismiss();
                return;
            }

            // A new NoteFilter is built for each response and reports back through the shared
            // callback field.
            NoteFilter noteFilter = new NoteFilter(context);
            noteFilter.setNotes(response.notes);
            noteFilter.setFilterCallback(callback);
            noteFilter.run();
        }

        @Override
        public void onRequestFailed(String message) {
            // On failure the sheet closes without showing the message.
            dialog.dismiss();
        }
    }

    public interface OnNotePickerListener {
        void onNotePicked(Note note);
    }
}
