/*
 * Finds the RecyclerView with id actions under the given root view and stores it in the fragment's
 * actionsView field. unbind nulls that field and drops the fragment reference.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class ActionsFragment_ViewBinding implements Unbinder {
  private ActionsFragment target;

  public ActionsFragment_ViewBinding(ActionsFragment target, View source) {
    this.target = target;

    target.actionsView = Utils.findRequiredViewAsType(source, R.id.actions, "field 'actionsView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActionsFragment target = this.target;
    // unbind may run only once: the first call clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionsView = null;
  }
}
