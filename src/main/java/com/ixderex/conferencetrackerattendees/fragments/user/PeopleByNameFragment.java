/*
 * Lists attendees in a PaginatedRecyclerView whose request is rebuilt from the current search text
 * and a bookmarked-only flag. Text changes are debounced through QueryRunnable, while the bookmark
 * toggle reloads at once; both end in loadAttendees, which sets a new AttendeeList request and
 * fetches it. Tapping a user opens a speaker, organizer or attendee screen, and the speaker and
 * attendee screens get this fragment as callback so edits come back through onUserChanged and
 * refresh the matching row.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.adapters.UsersAdapter;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.user.AttendeeList;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class PeopleByNameFragment extends MainActivity.FragmentBase implements SearchView.OnQueryTextListener, SocialUserFragment.Callback {

    /**
     * Milliseconds to wait after the last text change before reloading.
     */
    private static final int DELAY = 200;

    private SearchView searchView;
    private final Handler queryHandler = new Handler();
    private final QueryRunnable queryRunnable = new QueryRunnable();

    @BindView(R.id.attendees_view)
    PaginatedRecyclerView<User, AttendeeList.AttendeeListResponse> attendeesView;
    private UsersAdapter attendeesAdapter;
    /**
     * Whether only bookmarked attendees are requested; false until the menu toggle flips it.
     */
    private boolean bookmark;

    public static PeopleByNameFragment newInstance() {
        Bundle args = new Bundle();
        PeopleByNameFragment fragment = new PeopleByNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String title() {
        return getString(R.string.people_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.people_by_name_fragment, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        setHasOptionsMenu(true);

        setupRecycler();
        loadAttendees();
    }

    private UsersAdapter.Callback callback = user -> {
        // Presenter is tested first, so a user who is both presenter and moderator opens the
        // speaker screen.
        if (user.isPresenter()) {
            SpeakerFragment speakerFragment = SpeakerFragment.Companion.newInstance(user);
            speakerFragment.setCallback(this);
            getNavigation().push(speakerFragment);

        } else if (user.isModerator()) {
            OrganizerFragment organizerFragment = OrganizerFragment.Companion.newInstance(user);
            // Unlike the other two branches, this screen gets no callback from this fragment.
            getNavigation().push(organizerFragment);

        } else {
            AttendeeFragment attendeeFragment = AttendeeFragment.Companion.newInstance(user);
            attendeeFragment.setCallback(this);
            getNavigation().push(attendeeFragment);
        }
    };

    private void setupRecycler() {
        attendeesAdapter = new UsersAdapter();
        attendeesAdapter.setCallback(callback);
        attendeesView.setAdapter(attendeesAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.people_menu, menu);

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Lifts the width cap so the expanded search field can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);

        final MenuItem bookmarkMenuItem = menu.findItem(R.id.bookmark);
        // The icon reflects the flag on each menu rebuild, not only after a click.
        bookmarkMenuItem.setIcon(bookmark ? R.drawable.bookmark_true : R.drawable.bookmark_false);
        bookmarkMenuItem.setOnMenuItemClickListener(menuItem -> {
            bookmark = !bookmark;
            menuItem.setIcon(bookmark ? R.drawable.bookmark_true : R.drawable.bookmark_false);
            // Runs the reload directly, bypassing the delay, with the current search text.
            queryRunnable.run();
            return true;
        });
    }

    private void loadAttendees() {
        final AttendeeList attendeeList = new AttendeeList();
        attendeeList.setOnlyBookmarked(bookmark);
        // Before the options menu exists, getSearchText yields an empty string, so the first load
        // in onViewCreated sends an empty name.
        attendeeList.setName(getSearchText());

        attendeesView.setRequest(attendeeList);
        attendeesView.fetch();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        startSearch();
        return true;
    }

    private void startSearch() {
        queryHandler.removeCallbacks(queryRunnable);
        // Reposting after removal restarts the 200 ms window, so a burst of keystrokes sends one
        // request.
        queryHandler.postDelayed(queryRunnable, DELAY);
    }

    @Override
    public void onUserChanged(User user) {
        // Called by speaker or attendee screens opened from this list when the user they show
        // changes.
        attendeesAdapter.update(user);
    }

    private class QueryRunnable implements Runnable {

        @Override
        public void run() {
            loadAttendees();
        }
    }

    private String getSearchText() {
        return searchView != null ? searchView.getQuery().toString() : "";
    }
}
