/*
 * Binds MyTicketsFragment's ticketsView to the tickets view inside the given source, and unbind
 * sets it back to null. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.ixderex.conferencetrackerattendees.fragments.prize;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

public final class MyTicketsFragment_ViewBinding implements Unbinder {
  private MyTicketsFragment target;

  public MyTicketsFragment_ViewBinding(MyTicketsFragment target, View source) {
    this.target = target;

    target.ticketsView = Utils.findRequiredViewAsType(source, R.id.tickets, "field 'ticketsView'", ShimmerRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyTicketsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketsView = null;
  }
}
