/*
 * Fills UsersDialog's four view fields from the inflated layout when ButterKnife.bind is called
 * for it, and clears them again on unbind.
 */
package com.ixderex.conferencetrackerattendees.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class UsersDialog_ViewBinding implements Unbinder {
  private UsersDialog target;

  public UsersDialog_ViewBinding(UsersDialog target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes the lookup throw an IllegalStateException.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.attendeesView = Utils.findRequiredViewAsType(source, R.id.attendees_view, "field 'attendeesView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.no_results, "field 'noResultsView'", TextView.class);
  }

  @Override
  public void unbind() {
    UsersDialog target = this.target;
    // A second unbind throws, since the first one drops the target reference before clearing its
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.attendeesView = null;
    target.progressBar = null;
    target.noResultsView = null;
  }
}
