/*
 * Wires SocialNetworksView's networksView field to the RecyclerView with id networks_view,
 * throwing if it is missing, and clears the field on unbind; a second unbind throws
 * IllegalStateException.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class SocialNetworksView_ViewBinding implements Unbinder {
  private SocialNetworksView target;

  public SocialNetworksView_ViewBinding(SocialNetworksView target) {
    // Searches the target's own view tree for the field.
    this(target, target);
  }

  public SocialNetworksView_ViewBinding(SocialNetworksView target, View source) {
    this.target = target;

    target.networksView = Utils.findRequiredViewAsType(source, R.id.networks_view, "field 'networksView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SocialNetworksView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networksView = null;
  }
}
