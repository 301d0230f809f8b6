/*
 * Shows the organization's contacts, fetched with ModeratorList, in a list that can be filtered
 * from a search action. loadContacts starts a paginated request whose listener callbacks toggle a
 * shimmer placeholder and, on success, store the whole list in contacts. Typing in the SearchView
 * only reschedules QueryRunnable on a handler, and that runnable filters contacts locally and
 * swaps the result into the adapter. Tapping a row opens an organizer screen for that user.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.adapters.UsersAdapter;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester;
import com.ixderex.conferencetrackerattendees.services.actions.user.ModeratorList;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrganizationContactsFragment extends MainActivity.FragmentBase implements PaginatedRequester.RequestListener<User>, SearchView.OnQueryTextListener {

    /**
     * Debounce delay in milliseconds between the last query change and the filter run.
     */
    private static final int DELAY = 200;

    private ShimmerRecyclerView contactsView;
    private SearchView searchView;
    /**
     * Handler bound to the looper of the thread that creates the fragment; the same QueryRunnable
     * instance is posted each time so removeCallbacks can cancel the pending run.
     */
    private final Handler queryHandler = new Handler();
    private final QueryRunnable queryRunnable = new QueryRunnable();

    /**
     * Full unfiltered list from the last non-empty response; empty until one arrives.
     */
    private List<User> contacts = new ArrayList<>();
    private UsersAdapter contactsAdapter;

    public static OrganizationContactsFragment newInstance() {
        Bundle args = new Bundle();
        OrganizationContactsFragment fragment = new OrganizationContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String title() {
        return getString(R.string.organization_contacts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.organization_contacts_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view) {
        setHasOptionsMenu(true);

        contactsView = view.findViewById(R.id.contacts_view);

        setupRecycler();
        loadContacts();
    }

    private UsersAdapter.Callback callback = user -> getNavigation().push(OrganizerFragment.Companion.newInstance(user));

    private void setupRecycler() {
        contactsView.setLayoutManager(new LinearLayoutManager(getContext()));

        contactsAdapter = new UsersAdapter();
        contactsAdapter.setShowBookmark(false);
        contactsAdapter.setCallback(callback);
        contactsView.setAdapter(contactsAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.moderators_menu, menu);

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
    }

    protected void loadContacts() {
        new PaginatedRequester<>(new ModeratorList(), this).execute();
    }

    @Override
    public void onRequestStart() {
        contactsView.showShimmerAdapter();
    }

    @Override
    public void onRequestFinish(List<User> contacts) {
        contactsView.hideShimmerAdapter();

        // An empty response keeps the previous list and adapter contents and only shows an alert.
        if (contacts.isEmpty()) {
            DefaultSnackbar.alert(getView(), R.string.no_contacts);
            return;
        }

        this.contacts = contacts;
        // Runs the filter right away, without the delay, so the new list appears already filtered
        // by whatever query is typed.
        queryRunnable.run();
    }

    @Override
    public void onRequestFailed(String error) {
        contactsView.hideShimmerAdapter();
        DefaultSnackbar.error(getView(), error);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering is driven
        // by text changes alone.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        startSearch();
        return true;
    }

    private void startSearch() {
        // Cancelling then reposting means only the last change in a burst runs: changes at 0, 100
        // and 150 ms give one run at 350 ms.
        queryHandler.removeCallbacks(queryRunnable);
        queryHandler.postDelayed(queryRunnable, DELAY);
    }

    private class QueryRunnable implements Runnable {

        @Override
        public void run() {
            // Lowercased and trimmed, so "  Ann " and "ann" match the same contacts.
            final String query = searchView.getQuery().toString().toLowerCase().trim();

            if (TextUtils.isEmpty(query)) {
                contactsAdapter.swap(contacts);
                return;
            }

            final List<User> filtered = new ArrayList<>();

            for (User contact : contacts) {
                if (contact.getFullName().toLowerCase().contains(query)) {
                    filtered.add(contact);
                    // continue keeps a contact whose name and email both match from being added
                    // twice.
                    continue;
                }

                // Email is optional; an empty or null email is skipped rather than matched.
                if (!TextUtils.isEmpty(contact.getEmail()) && contact.getEmail().toLowerCase().contains(query)) {
                    filtered.add(contact);
                }
            }

            contactsAdapter.swap(filtered);
        }
    }
}
