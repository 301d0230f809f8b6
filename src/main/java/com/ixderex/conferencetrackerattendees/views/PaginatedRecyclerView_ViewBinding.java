/*
 * Connects PaginatedRecyclerView's scroll view, shimmer recycler view and loading spinner fields
 * to its child views by id, throwing if any view is missing or of the wrong type. unbind clears
 * those fields once and throws if called again.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

public final class PaginatedRecyclerView_ViewBinding implements Unbinder {
    private PaginatedRecyclerView target;

    public PaginatedRecyclerView_ViewBinding(PaginatedRecyclerView target) {
        // Uses the target view as the root to search for children.
        this(target, target);
    }

    public PaginatedRecyclerView_ViewBinding(PaginatedRecyclerView target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", NestedScrollView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", ShimmerRecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PaginatedRecyclerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail at the check above.
        this.target = null;

        target.scrollView = null;
        target.recyclerView = null;
        target.loadingView = null;
    }
}
