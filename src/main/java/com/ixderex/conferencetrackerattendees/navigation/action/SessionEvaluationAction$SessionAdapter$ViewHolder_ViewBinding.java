/*
 * Fills the ViewHolder's two view fields from a row view, and clears them again when unbind is
 * called.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class SessionEvaluationAction$SessionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SessionEvaluationAction.SessionAdapter.ViewHolder target;

  public SessionEvaluationAction$SessionAdapter$ViewHolder_ViewBinding(SessionEvaluationAction.SessionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or is of the wrong type; the quoted field name appears in the
    // error message.
    target.workshopView = Utils.findRequiredViewAsType(source, R.id.workshop, "field 'workshopView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SessionEvaluationAction.SessionAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workshopView = null;
    target.statusView = null;
  }
}
