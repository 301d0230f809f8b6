/*
 * Shows a paginated, searchable list of workshops with an option to restrict it to bookmarked
 * ones. Text typed into the toolbar SearchView is debounced through a Handler. Each settled query,
 * and each bookmark toggle, builds a new WorkshopList request from the current text and flag. The
 * request is handed to the paginated recycler. Tapping a row pushes a SessionFragment whose
 * changes call back here so the list redraws.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.adapters.SessionAdapter;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList;
import com.ixderex.conferencetrackerattendees.services.entities.Workshop;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class SessionSearchFragment extends MainActivity.FragmentBase implements SearchView.OnQueryTextListener, SessionFragment.Callback, Bookmarking {
	/**
	 * Debounce delay in milliseconds passed to postDelayed.
	 */
	private static final int DELAY = 200;

	@BindView(R.id.sessions_view) PaginatedRecyclerView<Workshop, WorkshopList.WorkshopListResponse> sessionsView;

	/**
	 * A no-argument Handler posts to the looper of the thread that constructs the fragment.
	 */
	private final Handler queryHandler = new Handler();
	/**
	 * One shared runnable instance lets removeCallbacks cancel the pending search before a new one
	 * is posted.
	 */
	private final QueryRunnable queryRunnable = new QueryRunnable();

	private SessionAdapter adapter;
	private SearchView searchView;

	/**
	 * When true, requests ask only for bookmarked sessions; also read and written by others
	 * through the Bookmarking interface.
	 */
	private boolean bookmark;

	public static SessionSearchFragment newInstance() {
		return new SessionSearchFragment();
	}

	@Override
	public String title() {
		return getContext().getString(R.string.sessions_action);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.session_search_fragment, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view) {
		setHasOptionsMenu(true);
		setupRecycler();

		// This first load can run before the options menu exists, and then getSearchText falls
		// back to the empty query.
		loadSessions();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.session_search_menu, menu);

		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		// Lets the expanded search field take the full toolbar width instead of the default cap.
		searchView.setMaxWidth(Integer.MAX_VALUE);
		searchView.setOnQueryTextListener(this);

		final MenuItem bookmarkItem = menu.findItem(R.id.bookmark);
		// The icon is set from the current flag so a rebuilt menu matches the state kept in the
		// field.
		bookmarkItem.setIcon(bookmark ? R.drawable.bookmark_true : R.drawable.bookmark_false);
		bookmarkItem.setOnMenuItemClickListener(clickedItem -> {
			bookmark = !bookmark;
			clickedItem.setIcon(bookmark ? R.drawable.bookmark_true : R.drawable.bookmark_false);
			// Toggling replaces the request immediately without the debounce delay, keeping the
			// typed query.
			loadSessions();

			if (bookmark) DefaultSnackbar.alert(getView(), R.string.showing_bookmarked_only);

			return true;
		});

	}

	private void setupRecycler() {
		final LinearLayoutManager manager = new LinearLayoutManager(getContext());
		final DividerItemDecoration decoration =
				new DividerItemDecoration(requireContext(), manager.getOrientation());

		sessionsView.addItemDecoration(decoration);

		adapter = new SessionAdapter();
		adapter.setCallback(workshop -> {
			final SessionFragment sessionFragment = SessionFragment.Companion.newInstance(workshop);
			// Registering this fragment lets onSessionChanged redraw the rows after the detail
			// screen edits the workshop.
			sessionFragment.setCallback(SessionSearchFragment.this);
			getNavigation().push(sessionFragment);
			// The callback must return a value; null is what this lambda supplies.
			return null;
		});
		sessionsView.setAdapter(adapter);
	}

	private void loadSessions() {
		final WorkshopList request = new WorkshopList(getSearchText());
		request.setOnlyBookmarked(bookmark);
		sessionsView.setRequest(request);
		sessionsView.fetch();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling; the search already
		// runs from text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		startSearch();
		return true;
	}

	private void startSearch() {
		// Each keystroke cancels the pending run and restarts the 200 ms timer, so typing three
		// letters 100 ms apart fetches once, 200 ms after the last letter.
		queryHandler.removeCallbacks(queryRunnable);
		queryHandler.postDelayed(queryRunnable, DELAY);
	}

	@Override
	public void onSessionChanged(Workshop workshop) {
		// Redraws the loaded rows without fetching again.
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean getBookmark() {
		return bookmark;
	}

	@Override
	public void setBookmark(boolean bookmark) {
		this.bookmark = bookmark;
	}

	private String getSearchText() {
		return searchView != null ? searchView.getQuery().toString() : "";
	}

	private class QueryRunnable implements Runnable {
		@Override
		public void run() {
			loadSessions();
		}
	}
}
