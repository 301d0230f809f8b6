/*
 * Filters notes by a text query and groups the matches into titled sections, then hands the
 * grouped result to a callback. Callers set the notes, the query and the callback, then call run,
 * directly or on another thread. run does nothing when no callback is set. The query test is a
 * case-insensitive substring match on title, text and workshop name, and grouping puts general
 * notes before workshop notes.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.entities.Note;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NoteFilter implements Runnable {

    private Context context;

    private NoteFilterCallback filterCallback;

    private String query;

    private List<Note> notes;

    public NoteFilter(Context context) {
        this.context = context;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setFilterCallback(NoteFilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    @Override
    public void run() {
        // Without a callback the result could go nowhere, so neither filtering nor grouping runs.
        if (filterCallback == null) {
            return;
        }

        List<Note> filtered = filterByText(notes);
        LinkedHashMap<String, List<Note>> map = categorize(filtered);
        filterCallback.onResult(map);
    }

    private List<Note> filterByText(List<Note> notes) {
        // A null or empty query returns the given list itself, unfiltered and uncopied.
        if (TextUtils.isEmpty(query)) {
            return notes;
        }

        List<Note> filtered = new ArrayList<>();
        for (Note note : notes) {
            // Case-insensitive substring match: the query "keynote" keeps a note titled "Opening
            // Keynote"; title and text must be non-null, while a missing workshop is simply
            // skipped.
            if (note.getTitle().toLowerCase().contains(query.toLowerCase()) || note.getText().toLowerCase().contains(query.toLowerCase())
                    || (note.getWorkshop() != null && note.getWorkshop().getName().toLowerCase().contains(query.toLowerCase()))) {
                filtered.add(note);
            }
        }

        return filtered;
    }

    // General notes come first, then notes grouped by workshop name
    private LinkedHashMap<String, List<Note>> categorize(List<Note> notes) {
        // LinkedHashMap keeps insertion order, so the general section is first and workshop
        // sections follow in order of first appearance; for notes [A, general, B, A], where A and
        // B are workshop names, the result is general, then A with two notes, then B.
        LinkedHashMap<String, List<Note>> map = new LinkedHashMap<>();

        String generalCategoryTitle = context.getString(R.string.general_note);
        for (Note note : notes) {
            if (note.getWorkshop() != null) {
                continue;
            }

            // The general section is created only when at least one general note exists, so an
            // empty input yields an empty map.
            List<Note> categoryList = map.get(generalCategoryTitle);
            if (categoryList == null) {
                categoryList = new ArrayList<>();
                map.put(generalCategoryTitle, categoryList);
            }

            categoryList.add(note);
        }

        for (Note note : notes) {
            if (note.getWorkshop() == null) {
                continue;
            }

            // Sections are keyed by workshop name, so different workshops with the same name share
            // one list, and a workshop named like the general title would join that section.
            String categoryTitle = note.getWorkshop().getName();
            List<Note> categoryList = map.get(categoryTitle);
            if (categoryList == null) {
                categoryList = new ArrayList<>();
                map.put(categoryTitle, categoryList);
            }

            categoryList.add(note);
        }

        return map;
    }

    /**
     * Receives the ordered map of section title to notes once run finishes; it is called on the
     * thread that ran the filter.
     */
    public interface NoteFilterCallback {
        void onResult(LinkedHashMap<String, List<Note>> notes);
    }
}
