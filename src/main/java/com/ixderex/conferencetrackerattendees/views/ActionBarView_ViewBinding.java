/*
 * Wires an ActionBarView's actionsView field to the RecyclerView with id actions found under a
 * source view, and nulls that field again on unbind.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class ActionBarView_ViewBinding implements Unbinder {
  private ActionBarView target;

  public ActionBarView_ViewBinding(ActionBarView target) {
    this(target, target);
  }

  public ActionBarView_ViewBinding(ActionBarView target, View source) {
    this.target = target;

    target.actionsView = Utils.findRequiredViewAsType(source, R.id.actions, "field 'actionsView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActionBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes any later unbind fail the null check above and throw.
    this.target = null;

    target.actionsView = null;
  }
}
