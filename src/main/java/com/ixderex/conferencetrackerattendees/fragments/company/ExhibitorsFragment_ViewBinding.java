/*
 * Generated binder that assigns the exhibitors recycler from the source layout to
 * ExhibitorsFragment and clears it on unbind().
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class ExhibitorsFragment_ViewBinding implements Unbinder {
  private ExhibitorsFragment target;

  public ExhibitorsFragment_ViewBinding(ExhibitorsFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a PaginatedRecyclerView.
    target.exhibitorsView = Utils.findRequiredViewAsType(source, R.id.exhibitors_view, "field 'exhibitorsView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    ExhibitorsFragment target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exhibitorsView = null;
  }
}
