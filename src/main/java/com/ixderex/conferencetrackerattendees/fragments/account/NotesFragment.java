/*
 * Lists the user's notes with search and lets the user open, add or remove them. loadNotes fetches
 * the notes into the notes list, which is handed to a NoteFilter. The filter runs as a Runnable
 * and passes a LinkedHashMap of grouped notes to filterCallback, which swaps it into NoteAdapter.
 * Changes to the search text reach the filter through startSearch after a 200 ms delay. Opening or
 * adding a note pushes NoteFragment with noteCallback, which keeps the list and filter in step
 * with edits made there.
 */
package com.ixderex.conferencetrackerattendees.fragments.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.actions.UIAction;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.adapters.NoteAdapter;
import com.ixderex.conferencetrackerattendees.services.actions.note.NoteDelete;
import com.ixderex.conferencetrackerattendees.services.actions.note.NoteList;
import com.ixderex.conferencetrackerattendees.services.entities.Note;
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.utils.NoteFilter;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class NotesFragment extends MainActivity.FragmentBase
    implements SearchView.OnQueryTextListener {
    /**
     * Delay in ms between the last query change and the filter run.
     */
    private static final int DELAY = 200;

    @BindView(R.id.notes_view)
    ShimmerRecyclerView notesView;
    @BindView(R.id.add)
    FloatingActionButton fab;

    private NoteAdapter notesAdapter;
    private NoteFilter filter;
    private final Handler queryHandler = new Handler();
    /**
     * This same list object is given to filter, and add and remove change it in place; a finished
     * load replaces it.
     */
    private List<Note> notes = new ArrayList<>();
    private SearchView searchView;

    public static NotesFragment newInstance() {
        Bundle args = new Bundle();
        NotesFragment fragment = new NotesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String title() {
        return getString(R.string.my_notes_action);
    }

    /**
     * notes is the list handed to filter, so an added note appears on the next filter run, which
     * is started here: clearing a query that is already empty fires no change callback.
     */
    private NoteFragment.NoteCallback noteCallback = new NoteFragment.NoteCallback() {
        @Override
        public void onNoteCreated(Note note) {
            notes.add(note);
            filter.setNotes(notes);
            searchView.setQuery("", true);
            startSearch();
            KeyboardUtils.hideSoftKeyboard(getActivity());
        }

        @Override
        public void onNoteUpdated(Note note) {
            // The list itself is unchanged, so rerunning the filter regroups the edited note.
            filter.run();
            KeyboardUtils.hideSoftKeyboard(getActivity());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notes_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View v) {
        setHasOptionsMenu(true);
        // The filter must exist before loadNotes, because its callback hands the notes to it.
        filter = new NoteFilter(getContext());
        filter.setFilterCallback(filterCallback);
        setupRecycler();
        loadNotes();
    }

    private void setupRecycler() {
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        NoteAdapter.NoteItemDecoration itemDecoration = new NoteAdapter.NoteItemDecoration(getContext());
        notesView.addItemDecoration(itemDecoration);
        notesView.setLayoutManager(layout);
        notesAdapter = new NoteAdapter();
        notesView.setAdapter(notesAdapter);
        notesAdapter.setOnClickListener(new NoteAdapter.OnClickListener() {
            @Override
            public void onClick(Note note) {
                editNote(note);
            }
        });
        notesAdapter.setOnLongClickListener(new NoteAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(Note note) {
                // A long press offers one action, Remove, in a DefaultMenu.
                new DefaultMenu().show(getContext(), Collections.singletonList(new Remove(note)));
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notes_menu, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        // searchView is set only here; startSearch and noteCallback both read it.
        searchView = (SearchView) search.getActionView();
        searchView.setOnQueryTextListener(this);
        // The add button hides while search has focus and returns 500 ms after focus leaves, but
        // only if there are notes.
        searchView.setOnQueryTextFocusChangeListener((v, focus) -> {
            if (focus) {
                fab.hide(false);
            } else if (!notes.isEmpty()) {
                new Handler().postDelayed(() -> fab.show(true), 500);
            }
        });
    }

    private void loadNotes() {
        new Requester<>(new NoteList(), new NoteListCallback()).execute();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Each change restarts the delay; returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        startSearch();
        return true;
    }

    /**
     * Cancels a pending filter run, stores the current query and posts a new run. Three letters
     * typed less than 200 ms apart give one run 200 ms after the last letter.
     */
    private void startSearch() {
        queryHandler.removeCallbacks(filter);
        filter.setQuery(searchView.getQuery().toString());
        queryHandler.postDelayed(filter, DELAY);
    }


    @OnClick(R.id.add)
    void createNote() {
        editNote(null);
    }

    /**
     * A null note opens an empty editor, which creates a note on its first save.
     */
    private void editNote(Note note) {
        NoteFragment fragment = NoteFragment.newInstance(note);
        fragment.setNoteCallback(noteCallback);
        getNavigation().push(fragment);
    }

    private class NoteListCallback implements Requester.RequestListener<NoteList.NoteListResponse> {
        @Override
        public void onRequestStart() {
            notesView.showShimmerAdapter();
        }

        @Override
        public void onRequestFinish(NoteList.NoteListResponse data) {
            notesView.hideShimmerAdapter();
            // Replaces the list with the server result and runs the filter at once, without the
            // search delay.
            notes = data.notes;
            filter.setNotes(notes);
            filter.run();
            // The add button appears one second after the list loads.
            new Handler().postDelayed(() -> fab.show(true), 1000);
        }

        @Override
        public void onRequestFailed(String error) {
            notesView.hideShimmerAdapter();
            DefaultSnackbar.error(getView(), error);
        }
    }

    private NoteFilter.NoteFilterCallback filterCallback = new NoteFilter.NoteFilterCallback() {
        @Override
        public void onResult(LinkedHashMap<String, List<Note>> data) {
            notesAdapter.swapNotes(data);
        }
    };

    private class Remove implements UIAction {
        private Note note;

        Remove(Note note) {
            this.note = note;
        }

        @Override
        public void execute(Context context) {
            // The delete request has no listener; the note leaves the local list right away and
            // the filter regroups without it.
            new Requester<>(new NoteDelete(note.getId())).execute();
            notes.remove(note);
            filter.setNotes(notes);
            filter.run();
        }

        @Override
        public int getImage() {
            return R.drawable.note_delete_option;
        }

        @Override
        public int getTitle() {
            return R.string.note_remove;
        }
    }
}
