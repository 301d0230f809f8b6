/*
 * Binds the attendees_view element of the people-by-name layout to the fragment's attendeesView
 * field, throwing if that id is missing or not a PaginatedRecyclerView, and nulls the field on
 * unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class PeopleByNameFragment_ViewBinding implements Unbinder {
  private PeopleByNameFragment target;

  public PeopleByNameFragment_ViewBinding(PeopleByNameFragment target, View source) {
    this.target = target;

    target.attendeesView = Utils.findRequiredViewAsType(source, R.id.attendees_view, "field 'attendeesView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    PeopleByNameFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attendeesView = null;
  }
}
