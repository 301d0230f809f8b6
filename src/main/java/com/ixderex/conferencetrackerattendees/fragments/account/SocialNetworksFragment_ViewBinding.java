/*
 * Binds SocialNetworksFragment's networksView field to the RecyclerView with id networks in the
 * given layout, and fails if that view is absent. unbind clears the field and the stored fragment,
 * and throws if it is called a second time.
 */
package com.ixderex.conferencetrackerattendees.fragments.account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class SocialNetworksFragment_ViewBinding implements Unbinder {
  private SocialNetworksFragment target;

  public SocialNetworksFragment_ViewBinding(SocialNetworksFragment target, View source) {
    this.target = target;

    target.networksView = Utils.findRequiredViewAsType(source, R.id.networks, "field 'networksView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SocialNetworksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networksView = null;
  }
}
