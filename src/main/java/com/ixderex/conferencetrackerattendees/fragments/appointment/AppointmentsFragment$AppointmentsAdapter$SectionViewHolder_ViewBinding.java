/*
 * Binds a section row holder's title TextView and its header view from an inflated section layout,
 * and clears both on unbind. A missing id makes the constructor throw; unbind throws on a second
 * call because it drops its target first.
 */
package com.ixderex.conferencetrackerattendees.fragments.appointment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class AppointmentsFragment$AppointmentsAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private AppointmentsFragment.AppointmentsAdapter.SectionViewHolder target;

  public AppointmentsFragment$AppointmentsAdapter$SectionViewHolder_ViewBinding(AppointmentsFragment.AppointmentsAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
  }

  @Override
  public void unbind() {
    AppointmentsFragment.AppointmentsAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.header = null;
  }
}
