/*
 * Assigns the paginated rooms list found under id rooms_view to RoomsFragment.roomsView and clears
 * it on unbind(). The lookup throws when the layout has no such view, and a second unbind() throws
 * too.
 */
package com.ixderex.conferencetrackerattendees.fragments.room;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class RoomsFragment_ViewBinding implements Unbinder {
  private RoomsFragment target;

  public RoomsFragment_ViewBinding(RoomsFragment target, View source) {
    this.target = target;

    target.roomsView = Utils.findRequiredViewAsType(source, R.id.rooms_view, "field 'roomsView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    RoomsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomsView = null;
  }
}
