/*
 * Binds an appointment row holder's title and description TextViews and its divider and footer
 * views from an inflated row, and clears them on unbind. Title and description are type-checked as
 * TextView, while divider and footer stay plain Views because only their visibility is changed.
 * unbind works once: it clears target first and throws on a second call.
 */
package com.ixderex.conferencetrackerattendees.fragments.appointment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class AppointmentsFragment$AppointmentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppointmentsFragment.AppointmentsAdapter.ViewHolder target;

  public AppointmentsFragment$AppointmentsAdapter$ViewHolder_ViewBinding(AppointmentsFragment.AppointmentsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.footer = Utils.findRequiredView(source, R.id.footer, "field 'footer'");
  }

  @Override
  public void unbind() {
    AppointmentsFragment.AppointmentsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.divider = null;
    target.footer = null;
  }
}
