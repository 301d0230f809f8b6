/*
 * A paging list with pull-to-refresh: it inflates a layout holding a ListView inside an
 * ExtensiveRefreshLayout and passes through the refresh listener, visibility and item clicks. Each
 * updateAdapter call compares the new item count with the previous one kept in lastSize to decide
 * whether another page may follow. If so it enables bottom pulls and a dots footer; otherwise it
 * schedules pulling to be turned off a second later through the handler. reset must be called
 * before reloading from the start so the next count is treated as fresh growth.
 */
package com.ixderex.commons.views;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.engineerica.commons.R;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.commons.views.swiperefresh.ExtensiveRefreshLayout;
import com.ixderex.commons.views.swiperefresh.ExtensiveRefreshLayoutDirection;

public class SwipeRefreshListView extends LinearLayout {
    /**
     * Page size is the screen size in inches from ScreenUtils.getInches times this value; a 4.5
     * inch result gives (int) 22.5 = 22 items.
     */
    private static final int PAGE_SIZE_PER_INCH = 5;

    private ListView list;
    private ExtensiveRefreshLayout refresher;
    private Footer footer;
    /**
     * Item count from the previous updateAdapter, or 0 after reset.
     */
    private int lastSize;
    private int pageSize;
    /**
     * Cleared by setSwipesDisabled so updateAdapter never re-enables bottom pulls.
     */
    private boolean swipes = true;
    // Handler() binds to the calling thread's Looper, so this view must be built on a Looper
    // thread such as the UI thread.
    private final Handler handler = new Handler();
    /**
     * Turns pulling off entirely; run after a delay by disableRefresh and cancelled whenever a
     * newer direction should win.
     */
    private final Runnable disableTask = new Runnable() {
        @Override
        public void run() {
            refresher.setDirection(ExtensiveRefreshLayoutDirection.NONE);
        }
    };

    public SwipeRefreshListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.swipe_refresh_list_view, this);
        this.list = this.findViewById(R.id.list);
        this.refresher = this.findViewById(R.id.list_refresher);
        this.refresher.setSize(0);
        setPageSize((int) (ScreenUtils.getInches(context) * (double) PAGE_SIZE_PER_INCH));
    }

    public void setOnRefreshListener(ExtensiveRefreshLayout.OnRefreshListener onRefreshListener) {
        this.refresher.setOnRefreshListener(onRefreshListener);
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSwipesDisabled() {
        this.swipes = false;
        this.refresher.setDirection(ExtensiveRefreshLayoutDirection.NONE);
    }

    public void setRefreshing(boolean isRefreshing) {
        this.refresher.setRefreshing(isRefreshing);
    }

    public void updateAdapter(ListAdapter listAdapter) {
        refresher.setRefreshing(false);
        int firstVisibleItem = 0;
        // On a later page, remembers the position one above the first visible row so setAdapter's
        // jump back to the top can be undone.
        if(lastSize > 0) {
            firstVisibleItem =  this.list.getFirstVisiblePosition() - 1;
        }
        this.list.setAdapter(listAdapter);
        final int adapterCount = listAdapter.getCount();
        if(adapterCount > lastSize) {
            // A full page suggests more data: with pageSize 20, growing from 20 to 40 items
            // enables bottom pulls, while 45 items marks the last page.
            if(adapterCount % pageSize == 0 && swipes) {
                // Drops any pending disable so it cannot override the BOTTOM direction set next.
                handler.removeCallbacks(disableTask);
                this.refresher.setDirection(ExtensiveRefreshLayoutDirection.BOTTOM);
                // Removing before adding keeps a single footer, which is added as non-selectable.
                list.removeFooterView(footer);
                footer = new Footer(getContext());
                list.addFooterView(footer, null, false);
            } else {
                disableRefresh();
                list.removeFooterView(footer);
            }
            // The old count is the index of the first new item; the list scrolls there in a posted
            // runnable, after the new adapter has been laid out.
            final int position = lastSize;
            list.setSelection(firstVisibleItem);
            list.post(new Runnable() {
                @Override
                public void run() {
                    list.smoothScrollToPosition(position);
                }
            });
        } else {
            disableRefresh();
            list.removeFooterView(footer);
        }
        lastSize = adapterCount;
    }

    private void disableRefresh() {
        handler.removeCallbacks(disableTask);
        // Removing first keeps at most one pending disable, so repeated calls restart the
        // one-second wait.
        handler.postDelayed(disableTask, 1000);
    }

    public void reset() {
        handler.removeCallbacks(disableTask);
        // Allows only the top pull again and zeroes lastSize so the next updateAdapter counts
        // every item as new.
        refresher.setDirection(ExtensiveRefreshLayoutDirection.TOP);
        lastSize = 0;
        refresher.setVisibility(VISIBLE);
    }

    public void setListVisibility(int visibility) {
        if (visibility == View.GONE) {
            this.refresher.setDirection(ExtensiveRefreshLayoutDirection.NONE);
        }
        this.refresher.setVisibility(visibility);
        this.list.setVisibility(visibility);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.list.setOnItemClickListener(onItemClickListener);
    }

    private final class Footer extends TextView {
        public Footer(Context context) {
            super(context);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(layoutParams);
            this.setGravity(Gravity.CENTER);
            // Shows three bold middle dots at 24 scaled pixels as the more-items marker below the
            // list.
            this.setText(Html.fromHtml("<b>\u00b7\u00b7\u00b7</b>"));
            this.setTextSize(24);
        }
    }

}
