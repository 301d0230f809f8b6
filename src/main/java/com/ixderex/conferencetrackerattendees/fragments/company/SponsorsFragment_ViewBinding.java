/*
 * Binds the fragment's ShimmerRecyclerView from the inflated layout and checks its type. unbind
 * clears the field and the target, so calling it twice throws IllegalStateException.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

public class SponsorsFragment_ViewBinding implements Unbinder {
  private SponsorsFragment target;

  public SponsorsFragment_ViewBinding(SponsorsFragment target, View source) {
    this.target = target;

    // Loading fails here with a message naming sponsorsView if the layout lacks
    // R.id.sponsors_view.
    target.sponsorsView = Utils.findRequiredViewAsType(source, R.id.sponsors_view, "field 'sponsorsView'", ShimmerRecyclerView.class);
  }

  @Override
  public void unbind() {
    SponsorsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sponsorsView = null;
  }
}
