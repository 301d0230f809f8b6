/*
 * Generated ButterKnife-style binder that wires an AppointmentsFragment to its inflated layout.
 * The constructor looks up the appointments list and the add button in the source view and stores
 * them on the fragment. It also routes clicks on the button to makeAppointment(). unbind() clears
 * those fields and detaches the click listener, and it can run only once.
 */
package com.ixderex.conferencetrackerattendees.fragments.appointment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.github.clans.fab.FloatingActionButton;

public class AppointmentsFragment_ViewBinding implements Unbinder {
  private AppointmentsFragment target;

  /**
   * Kept so that unbind() can remove the click listener after the fragment's own fab field has
   * been cleared.
   */
  private View fab;

  public AppointmentsFragment_ViewBinding(final AppointmentsFragment target, View source) {
    this.target = target;

    View view;
    target.appointmentsView = Utils.findRequiredViewAsType(source, R.id.appointments_view, "field 'appointmentsView'", ShimmerRecyclerView.class);
    // One lookup serves both the typed field and the click handler, so a missing view fails here
    // with a message naming both.
    view = Utils.findRequiredView(source, R.id.add, "field 'fab' and method 'makeAppointment'");
    target.fab = Utils.castView(view, R.id.add, "field 'fab'", FloatingActionButton.class);
    fab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeAppointment();
      }
    });
  }

  @Override
  public void unbind() {
    AppointmentsFragment target = this.target;
    // A second unbind() call fails fast rather than clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appointmentsView = null;
    target.fab = null;

    fab.setOnClickListener(null);
    fab = null;
  }
}
