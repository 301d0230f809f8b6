/*
 * Fills the polls fragment's list and fab fields from its root view and sends fab clicks to
 * onCreateClick. The constructor finds both views and attaches a debouncing click listener, and
 * unbind clears the fields and detaches that listener. Both views are required, and a second
 * unbind throws.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.github.clans.fab.FloatingActionButton;

public class PollsFragment_ViewBinding implements Unbinder {
    private PollsFragment target;

    /**
     * Kept apart from target.fab so the listener can still be removed after the fragment fields
     * are nulled.
     */
    private View fabClickView;

    public PollsFragment_ViewBinding(final PollsFragment target, View source) {
        this.target = target;

        target.pollsView = Utils.findRequiredViewAsType(source, R.id.polls_view, "field 'pollsView'", ShimmerRecyclerView.class);
        View view;
        // One lookup serves both the fab field and the click wiring; the description names both,
        // so a missing id identifies each of them.
        target.fab = Utils.castView(view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onCreateClick'"), R.id.fab, "field 'fab'", FloatingActionButton.class);

        fabClickView = view;

        // The debouncing listener drops a repeat tap that arrives before the first is handled, so
        // onCreateClick pushes only one creation screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateClick();
            }
        });
    }

    @Override public void unbind() {
        PollsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pollsView = null;
        target.fab = null;

        // Clearing the listener drops the anonymous class that captures the fragment.
        fabClickView.setOnClickListener(null);
        fabClickView = null;
    }
}
