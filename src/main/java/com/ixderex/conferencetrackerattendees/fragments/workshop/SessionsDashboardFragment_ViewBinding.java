/*
 * Binds the bottom navigation bar and the content frame of a SessionsDashboardFragment's layout
 * into its fields and nulls them on unbind, per ButterKnife's Unbinder contract. Both lookups fail
 * immediately if an id is missing or holds a view of the wrong class.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class SessionsDashboardFragment_ViewBinding implements Unbinder {
  private SessionsDashboardFragment target;

  public SessionsDashboardFragment_ViewBinding(SessionsDashboardFragment target, View source) {
    this.target = target;

    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", BottomNavigationView.class);
    // contentView is bound as a FrameLayout, so the layout's content id must be a FrameLayout or a
    // subclass.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SessionsDashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so a repeated unbind reaches the exception above.
    this.target = null;

    target.navigationView = null;
    target.contentView = null;
  }
}
