/*
 * Lists exhibitors in a paginated recycler and lets the user filter them. The list can be narrowed
 * by a search query, a category, a visited-only option and a bookmarked-only menu toggle. Each
 * change ends in loadExhibitors(), which builds a fresh ExhibitorList request from the current
 * filter state and fetches it. Typing is debounced through a shared Handler and QueryRunnable,
 * while the options panel and the bookmark toggle reload at once. The settings fab is hidden while
 * the options panel or the search field is active and shown again afterwards. Tapping a company
 * fetches its full details and pushes an ExhibitorFragment.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.adapters.CompanyAdapter;
import com.ixderex.conferencetrackerattendees.fetchers.CompanyFetcher;
import com.ixderex.conferencetrackerattendees.services.actions.company.ExhibitorList;
import com.ixderex.conferencetrackerattendees.services.actions.company.ExhibitorListMine;
import com.ixderex.conferencetrackerattendees.services.entities.Company;
import com.ixderex.conferencetrackerattendees.views.ExhibitorsOptionsView;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;
import com.ixderex.conferencetrackerattendees.views.behaviors.ScrollAwareFABBehavior;
import com.github.clans.fab.FloatingActionButton;

/**
 * Displays exhibitors.
 */
public class ExhibitorsFragment extends MainActivity.FragmentBase implements SearchView.OnQueryTextListener, ExhibitorsOptionsView.Callback {
    /**
     * Debounce delay in milliseconds between the last keystroke and the reload.
     */
    private static final int DELAY = 200;

    /**
     * Bound by ButterKnife in onCreateView and assigned again from the same id in onViewCreated.
     */
    @BindView(R.id.exhibitors_view) PaginatedRecyclerView<Company, ExhibitorList.ExhibitorListResponse> exhibitorsView;

    private FloatingActionButton fab;
    private ExhibitorsOptionsView optionsView;

    /**
     * Handler and runnable are single shared instances, so removeCallbacks in startSearch can
     * cancel a search that is still pending.
     */
    private final Handler queryHandler = new Handler();
    private final QueryRunnable queryRunnable = new QueryRunnable();

    private SearchView searchView;
    /**
     * Bookmarked-only filter; it starts false and is flipped by the menu item.
     */
    private boolean bookmark;

    /**
     * Creates new exhibitor fragment.
     */
    public static ExhibitorsFragment newInstance() {
        return new ExhibitorsFragment();
    }

    //region FragmentBase

    @Override
    public String title() {
        return requireContext().getString(R.string.exhibitors_action);
    }

    @Override
    public String subtitle() {
        // Before onViewCreated there is no options panel, so no subtitle is shown.
        if (optionsView == null) {
            return null;
        }

        // Example: category "Food" with visited on yields the category_visited string formatted
        // with "Food"; category only yields "Food"; visited only yields the fixed visited label.
        if (!TextUtils.isEmpty(optionsView.getCategory()) && optionsView.getVisited()) {
            return getString(R.string.category_visited, optionsView.getCategory());
        } else if (!TextUtils.isEmpty(optionsView.getCategory())) {
            return optionsView.getCategory();
        } else if (optionsView.getVisited()) {
            return getString(R.string.exhbitors_visited_option);
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exhibitors_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        // Needed so onCreateOptionsMenu runs and the search view and bookmark item exist.
        setHasOptionsMenu(true);

        exhibitorsView = view.findViewById(R.id.exhibitors_view);
        setupRecycler();

        optionsView = view.findViewById(R.id.options);
        optionsView.setCallback(this);

        fab = view.findViewById(R.id.settings);
        fab.setOnClickListener(v -> openSettings());

        // On the first load searchView may still be null, so the query is the empty string.
        loadExhibitors();
    }

    /**
     * Opens settings and hides fab.
     */
    private void openSettings() {
        ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).setBehavior(null);
        // Removing the layout behavior first keeps scrolling from showing the fab again while the
        // panel is open; onOptionHide installs a new behavior.
        fab.hide(false);

        optionsView.show();
    }

    /**
     * Setups exhibitors recycler.
     */
    private void setupRecycler() {
        // Sets adapter.
        CompanyAdapter adapter = new CompanyAdapter();
        // A tap fetches the full company by id. The detail fragment is pushed only when the fetch
        // calls back, and the adapter is refreshed whenever that fragment reports back.
        adapter.setCallback(company -> {
            CompanyFetcher fetcher = new CompanyFetcher(getNavigation());
            fetcher.setCallback(value -> {
                ExhibitorFragment fragment = ExhibitorFragment.Companion.newInstance(value);
                fragment.setCallback(v -> {
                    adapter.notifyDataSetChanged();
                    return null;
                });

                getNavigation().push(fragment);
                return null;
            });

            fetcher.fetch(company.getId());
            return null;
        });

        exhibitorsView.setAdapter(adapter);

        // Shows fab only if exhibitors are loaded.
        exhibitorsView.setOnPageLoadedListener(value -> {
            // The fab appears one second after a non-empty page loads, and only while the options
            // panel is closed.
            if (!optionsView.isShowing() && !value.isEmpty()) {
                new Handler().postDelayed(() -> fab.show(true), DateUtils.SECOND_IN_MILLIS);
            }
        });
    }

    /**
     * Loads exhibitors.
     */
    private void loadExhibitors() {
        ExhibitorList exhibitorList;
        // The visited option switches the request to the ExhibitorListMine subclass; the other
        // filters apply to either one.
        if (!optionsView.getVisited()) {
            exhibitorList = new ExhibitorList();
        } else {
            exhibitorList = new ExhibitorListMine();
        }

        exhibitorList.setName(getSearchText());
        exhibitorList.setCategory(optionsView.getCategory());
        exhibitorList.setOnlyBookmarked(bookmark);

        // Updates request.
        exhibitorsView.setRequest(exhibitorList);
        // Each call replaces the request, so the results always reflect every current filter
        // together.
        exhibitorsView.fetch();
    }

    @Override
    public boolean onBack() {
        // With the panel open, Back only closes it and returns false; otherwise the base class
        // decides.
        if (optionsView.isShowing()) {
            optionsView.hide();
            return false;
        }

        return super.onBack();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.exhibitors_menu, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(this);
        // Lets the expanded search field take the full toolbar width instead of the default
        // maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextFocusChangeListener((view, isFocused) -> {
            if (isFocused) {
                fab.hide(false);
            } else {
                // On focus loss the fab returns half a second later.
                new Handler().postDelayed(() -> fab.show(true), DateUtils.SECOND_IN_MILLIS / 2);
            }
        });

        MenuItem bookmark = menu.findItem(R.id.bookmark);
        bookmark.setIcon(this.bookmark ? R.drawable.bookmark_true : R.drawable.bookmark_false);
        // Flipping bookmark updates the icon and reloads right away, calling run() directly
        // instead of waiting for the debounce.
        bookmark.setOnMenuItemClickListener(menuItem -> {
            this.bookmark = !this.bookmark;
            menuItem.setIcon(this.bookmark ? R.drawable.bookmark_true : R.drawable.bookmark_false);
            queryRunnable.run();
            return true;
        });
    }

    //endregion

    //region SearchView.OnQueryTextListener

    @Override
    public boolean onQueryTextSubmit(String searchQuery) {
        // Returning false leaves submit to the SearchView default, since every text change already
        // queues a search.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        startSearch();
        return true;
    }

    /**
     * Example: typing "a" then "b" 100 ms apart cancels the first post, so one load runs 200 ms
     * after "b".
     */
    private void startSearch() {
        queryHandler.removeCallbacks(queryRunnable);
        queryHandler.postDelayed(queryRunnable, DELAY);
    }

    private String getSearchText() {
        return searchView != null ? searchView.getQuery().toString() : "";
    }

    //endregion

    //region ExhibitorsOptionsView.Callback

    @Override
    public void onOptionShow() {
    }

    @Override
    public void onOptionHide() {
        ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).setBehavior(new ScrollAwareFABBehavior(getContext(), null));
        fab.show(true);
    }

    /**
     * The arguments are unused; title, subtitle and request all read their values from optionsView
     * itself.
     */
    @Override
    public void onValuesChanged(String label, boolean visited) {
        getNavigation().invalidateTitle();
        loadExhibitors();
    }

    //endregion

    /**
     * Fires off search.
     */
    private class QueryRunnable implements Runnable {
        /**
         * Reads the filter state when it runs, not when it is posted, so a delayed search uses the
         * latest query.
         */
        @Override
        public void run() {
            loadExhibitors();
        }
    }
}
