/*
 * Shows a paginated list of workshops fetched with the WorkshopList request passed to newInstance,
 * filtered by a bookmark toggle in the toolbar and by an attendance mode chosen from a floating
 * action menu. Every filter change writes the current bookmark flag and attendance mode into that
 * one request object and fetches again through loadSessions, so the request is shared, mutable
 * state. Tapping a row pushes a SessionFragment whose callback updates the matching row through
 * the adapter. After layout passes, a two-step showcase points at the toolbar bookmark icon and
 * then the first row's bookmark icon, once per stored flag.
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
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.utils.StorageUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.adapters.SessionAdapter;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList;
import com.ixderex.conferencetrackerattendees.services.entities.Workshop;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

public class SessionsFragment extends MainActivity.FragmentBase implements SessionFragment.Callback, Bookmarking {
    /**
     * Set only by newInstance, then mutated in place by loadSessions before each fetch.
     */
    private WorkshopList request;
    @BindView(R.id.sessions_view)
    PaginatedRecyclerView<Workshop, WorkshopList.WorkshopListResponse> sessionsView;
    private SessionAdapter adapter;
    /**
     * When true, the request asks only for bookmarked workshops; flipped by the toolbar item or by
     * setBookmark.
     */
    private boolean bookmark;
    /**
     * Null unless setSubtitle is called; TracksFragment sets it to the chosen track's title before
     * pushing this fragment.
     */
    private String subtitle;
    public static SessionsFragment newInstance(WorkshopList request) {
        SessionsFragment f = new SessionsFragment();
        f.request = request;
        return f;
    }
    @Override
    public void onSessionChanged(Workshop workshop) {
        adapter.update(workshop);
    }
    @Override
    public String title() {
        return requireContext().getString(R.string.sessions_action);
    }
    @Override
    public String subtitle() {
        return subtitle;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and the bookmark toggle
        // never appears.
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sessions_fragment, container, false);
        // Binding fills sessionsView and menu and wires the four attendance buttons to
        // onButtonSelect; onViewCreated relies on these fields being set.
        ButterKnife.bind(this, v);
        return v;
    }
    @Override
    public void onViewCreated(View view) {
        menu.setClosedOnTouchOutside(true);
        // The adapter is installed before the first fetch in loadSessions.
        setupRecycler();
        loadSessions();
    }
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                requireContext(),
                layoutManager.getOrientation()
        );
        sessionsView.addItemDecoration(dividerItemDecoration);
        adapter = new SessionAdapter();
        // showDay is read only here, so showDay(boolean) has an effect only when called before the
        // view is created.
        adapter.setShowDay(showDay);
        // The callback type expects a return value, so the lambda returns null after pushing the
        // detail screen.
        adapter.setCallback(workshop -> {
            SessionFragment sessionFragment = SessionFragment.Companion.newInstance(workshop);
            sessionFragment.setCallback(this);
            getNavigation().push(sessionFragment);
            return null;
        });
        sessionsView.setAdapter(adapter);
        // This listener is never removed and runs on every layout pass; checkShowCase returns
        // early once the stored flag is false or while the toolbar view is still unknown.
        sessionsView.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> checkShowCase()
        );
    }
    /**
     * Null until the Handler posted in onCreateOptionsMenu finds the toolbar view for the bookmark
     * item.
     */
    private View bookmarkMenuItemView;
    private FancyShowCaseView toolbarShowCaseView;
    private FancyShowCaseView itemShowCaseView;
    private Workshop.AttendanceMode attendanceMode = Workshop.AttendanceMode.all;
    private boolean showDay = true;
    /**
     * Returns quietly when the list view is not bound, for example if setBookmark runs before
     * onCreateView; otherwise copies both current filters into the shared request and fetches
     * again.
     */
    private void loadSessions() {
        if(sessionsView == null) {
            return;
        }
        request.setOnlyBookmarked(bookmark);
        request.setAttendanceMode(attendanceMode);
        sessionsView.setRequest(request);
        sessionsView.fetch();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sessions_menu, menu);
        MenuItem bookmarkMenuItem = menu.findItem(R.id.bookmark);
        // The icon is chosen from the current flag, so a setBookmark call made before the menu is
        // built is reflected here.
        bookmarkMenuItem.setIcon(bookmark ? R.drawable.bookmark_true : R.drawable.bookmark_false);
        bookmarkMenuItem.setOnMenuItemClickListener(menuItem -> {
            // Order matters: the flag flips first, then the icon and the reload read the new
            // value, and the listener is told last.
            bookmark = !bookmark;
            menuItem.setIcon(bookmark ? R.drawable.bookmark_true : R.drawable.bookmark_false);
            loadSessions();
            if(onBookmarkChangeListener != null) {
                onBookmarkChangeListener.onBookmarkChanged(bookmark);
            }
            return true;
        });
        // The lookup is posted so it runs after the menu item views have been attached to the
        // toolbar; a Handler built with no arguments uses the calling thread's looper.
        Handler pendingHandler = new Handler();
        pendingHandler.post(() ->
                bookmarkMenuItemView = requireActivity().findViewById(bookmarkMenuItem.getItemId())
        );
    }
    /**
     * Only stores the value; an adapter that already exists is not updated.
     */
    public void showDay(boolean show) {
        showDay = show;
    }
    /**
     * Shows the showcase only when it is still pending, the toolbar view is known, the list has
     * items and the first row has a bookmark view. Any exception, such as a null first-row view
     * when row 0 is not laid out yet, is printed and swallowed, so a later layout pass tries
     * again.
     */
    private void checkShowCase() {
        try {
            if (shouldShowCaseBookmark() && bookmarkMenuItemView != null) {
                View toolbarView = bookmarkMenuItemView;
                if(sessionsView.getItems().isEmpty()) return;
                View firstItemView = sessionsView.recyclerView.getLayoutManager().findViewByPosition(0);
                View itemView = firstItemView.findViewById(R.id.bookmark);
                if (itemView != null) {
                    requestShowCaseBookmark(toolbarView, itemView);
                }
            }
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
    }
    private void requestShowCaseBookmark(View toolbarView, View itemView) {
        // The flag is cleared before building, so later layout passes skip the showcase even while
        // it is still on screen.
        StorageUtils.setBoolean(REQUEST_BOOKMARK_SHOWCASE, false);

        toolbarShowCaseView = new FancyShowCaseView.Builder(requireActivity())
                .focusOn(toolbarView)
                .closeOnTouch(true)
                .customView(R.layout.tooltip_bookmark_toolbarshowcase, new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(View view) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();

                        // Posting defers the margin maths until the tooltip and the toolbar view
                        // have been measured.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // Puts the tooltip just left of the icon, level with its top: with
                                // root width 1080, tooltip 600 and icon 144 wide, leftMargin is
                                // 1080-600-144 = 336; with focus centre Y 100 and icon height 144,
                                // topMargin is 100-72 = 28.
                                layoutParams.leftMargin = getView().getMeasuredWidth() - view.getMeasuredWidth()
                                        - toolbarView.getMeasuredWidth();
                                layoutParams.topMargin = toolbarShowCaseView.getFocusCenterY() - (toolbarView.getMeasuredHeight() / 2);
                                view.setLayoutParams(layoutParams);
                            }
                        });
                        // Setting a listener, even an empty one, makes the tooltip view clickable
                        // so it consumes its own taps.
                        view.setOnClickListener(v -> {
                        });
                    }
                }).dismissListener(new DismissListener() {
                    @Override
                    public void onDismiss(String id) {
                        // Drops the reference once the library reports the view dismissed.
                        toolbarShowCaseView = null;
                    }

                    @Override
                    public void onSkipped(String id) {
                    }
                })
                .fitSystemWindows(true)
                .build();
        itemShowCaseView = new FancyShowCaseView.Builder(requireActivity())
                .focusOn(itemView)
                .closeOnTouch(true)
                .customView(R.layout.tooltip_bookmark_itemshowcase, new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(View view) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // Aligns the tooltip's right edge with the fragment's right edge:
                                // root 1080 and tooltip 600 give leftMargin 480; topMargin is half
                                // the tooltip's own height.
                                layoutParams.leftMargin = getView().getMeasuredWidth() - view.getMeasuredWidth();
                                layoutParams.topMargin = view.getMeasuredHeight() / 2;
                                view.setLayoutParams(layoutParams);
                            }
                        });
                        view.setOnClickListener(v -> {
                        });
                    }
                }).dismissListener(new DismissListener() {
                    @Override
                    public void onDismiss(String id) {
                        itemShowCaseView = null;
                    }

                    @Override
                    public void onSkipped(String id) {
                    }
                })
                .fitSystemWindows(true)
                .build();
        // The queue shows the views in the order added, so the toolbar tip appears first and the
        // row tip follows once the first is dismissed.
        FancyShowCaseQueue queue = new FancyShowCaseQueue();
        queue.add(toolbarShowCaseView);
        queue.add(itemShowCaseView);
        queue.show();
    }
    private boolean shouldShowCaseBookmark() {
        // Defaults to true when nothing is stored, so the showcase is pending until
        // requestShowCaseBookmark clears it.
        return StorageUtils.getBoolean(REQUEST_BOOKMARK_SHOWCASE, true);
    }
    private static final String REQUEST_BOOKMARK_SHOWCASE = "REQUEST_BOOKMARK_SHOWCASE";

    /**
     * Holds the four attendance-mode buttons handled by onButtonSelect.
     */
    @BindView(R.id.floating_menu)
    FloatingActionMenu menu;

    /**
     * Called only from the toolbar toggle; setBookmark does not call it.
     */
    private OnBookmarkChangeListener onBookmarkChangeListener;
    public void setOnBookmarkChangeListener(OnBookmarkChangeListener onBookmarkChangeListener) {
        this.onBookmarkChangeListener = onBookmarkChangeListener;
    }
    @Override
    public boolean getBookmark() {
        return bookmark;
    }
    @Override
    public void setBookmark(boolean value) {
        // An unchanged value returns early to avoid a second fetch; this path neither changes the
        // toolbar icon nor calls the listener.
        if(bookmark == value) return;
        bookmark = value;
        loadSessions();
    }
    @OnClick({R.id.btnAll, R.id.btnMixed, R.id.btnOnline, R.id.btnOnsite})
    void onButtonSelect(FloatingActionButton button) {
        switch(button.getId()) {
            case R.id.btnAll:
                attendanceMode = Workshop.AttendanceMode.all;
                loadSessions();
                break;
            case R.id.btnMixed:
                attendanceMode = Workshop.AttendanceMode.mixed;
                loadSessions();
                break;
            case R.id.btnOnline:
                attendanceMode = Workshop.AttendanceMode.online;
                loadSessions();
                break;
            case R.id.btnOnsite:
                attendanceMode = Workshop.AttendanceMode.onSite;
                loadSessions();
                break;
        }
        menu.toggle(true);
    }
    /**
     * Lets another screen follow the toolbar bookmark toggle, for example to keep its own state in
     * step.
     */
    public interface OnBookmarkChangeListener {
        void onBookmarkChanged(boolean bookmark);
    }
}
