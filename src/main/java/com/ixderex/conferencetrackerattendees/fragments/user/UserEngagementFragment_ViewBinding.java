/*
 * Connects UserEngagementFragment's rankingView to the ranking_view view found under a root view,
 * and clears that reference again on unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class UserEngagementFragment_ViewBinding implements Unbinder {
  private UserEngagementFragment target;

  public UserEngagementFragment_ViewBinding(UserEngagementFragment target, View source) {
    this.target = target;

    // Throws at bind time if ranking_view is missing or is not a PaginatedRecyclerView.
    target.rankingView = Utils.findRequiredViewAsType(source, R.id.ranking_view, "field 'rankingView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    UserEngagementFragment target = this.target;
    // Because target is nulled first, a second unbind call fails here instead of clearing the
    // field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankingView = null;
  }
}
