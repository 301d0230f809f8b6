/*
 * Connects MessagesHistoryFragment to its layout: the constructor finds the list and the floating
 * button by id, stores them in the fragment's fields and sends button clicks to onAddClick. unbind
 * clears both fields and removes the click listener, and may be called only once, since a second
 * call throws IllegalStateException.
 */
package com.ixderex.conferencetrackerattendees.fragments.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.github.clans.fab.FloatingActionButton;

public class MessagesHistoryFragment_ViewBinding implements Unbinder {
  private MessagesHistoryFragment target;

  /**
   * Keeps the button so unbind can remove its listener after the fragment's field is cleared.
   */
  private View view2131361909;

  public MessagesHistoryFragment_ViewBinding(final MessagesHistoryFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, with the quoted text naming
    // the field in the error.
    target.historyView = Utils.findRequiredViewAsType(source, R.id.history_view, "field 'historyView'", ShimmerRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onAddClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view2131361909 = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    MessagesHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the null check above.
    this.target = null;

    target.historyView = null;
    target.fab = null;

    view2131361909.setOnClickListener(null);
    view2131361909 = null;
  }
}
