/*
 * Binds a SiteNotificationsFragment's notificationsView field to the PaginatedRecyclerView with id
 * notifications found inside the given root view, and nulls that field again when unbind is
 * called.
 */
package com.ixderex.conferencetrackerattendees.fragments.sitenotification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public final class SiteNotificationsFragment_ViewBinding implements Unbinder {
  private SiteNotificationsFragment target;

  public SiteNotificationsFragment_ViewBinding(SiteNotificationsFragment target, View source) {
    this.target = target;

    // Fails with an exception if the view is missing or is not a PaginatedRecyclerView; the quoted
    // text names the field in that error.
    target.notificationsView = Utils.findRequiredViewAsType(source, R.id.notifications, "field 'notificationsView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    SiteNotificationsFragment target = this.target;
    // Unbinding is one-shot: the target is cleared next, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationsView = null;
  }
}
