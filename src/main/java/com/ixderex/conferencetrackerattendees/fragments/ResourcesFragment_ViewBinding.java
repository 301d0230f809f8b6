/*
 * Copies the resource grid view from the inflated layout into the fragment's field, failing if the
 * id is missing or holds another type, and unbind clears it again.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

public class ResourcesFragment_ViewBinding implements Unbinder {
  private ResourcesFragment target;

  public ResourcesFragment_ViewBinding(ResourcesFragment target, View source) {
    this.target = target;

    target.resourcesView = Utils.findRequiredViewAsType(source, R.id.resources_view, "field 'resourcesView'", ShimmerRecyclerView.class);
  }

  @Override
  public void unbind() {
    ResourcesFragment target = this.target;
    // The first unbind clears the target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resourcesView = null;
  }
}
