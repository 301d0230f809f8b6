/*
 * Fills the view fields of ScheduleAppointmentDialog from an inflated layout and routes
 * done-button clicks to onClickDone. ButterKnife.bind finds this class by the target's class name,
 * and unbind reverses the work.
 */
package com.ixderex.conferencetrackerattendees.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.DatePickerEditText;
import com.ixderex.conferencetrackerattendees.views.SearchTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ScheduleAppointmentDialog_ViewBinding implements Unbinder {
  private ScheduleAppointmentDialog target;

  private View doneClickView;

  public ScheduleAppointmentDialog_ViewBinding(final ScheduleAppointmentDialog target, View view) {
    this.target = target;

    // Each required lookup throws an IllegalStateException when the id is missing or the view has
    // another type, so the layout must contain every bound id.
    target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
    target.guestView = Utils.findRequiredViewAsType(view, R.id.guest, "field 'guestView'", SearchTextView.class);
    target.infoView = Utils.findRequiredViewAsType(view, R.id.information, "field 'infoView'", MaterialEditText.class);
    target.whereView = Utils.findRequiredViewAsType(view, R.id.where, "field 'whereView'", MaterialEditText.class);
    target.dateView = Utils.findRequiredViewAsType(view, R.id.date, "field 'dateView'", DatePickerEditText.class);
    View doneButton;
    doneButton = Utils.findRequiredView(view, R.id.done, "field 'doneView' and method 'onClickDone'");
    target.doneView = Utils.castView(doneButton, R.id.done, "field 'doneView'", Button.class);
    // The done view is kept separately so unbind can still remove its listener after the target's
    // field is cleared.
    doneClickView = doneButton;
    // DebouncingOnClickListener ignores clicks that arrive before the next frame after an accepted
    // one, which limits double submissions.
    doneButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDone();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(view, R.id.loading, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ScheduleAppointmentDialog target = this.target;
    // A second unbind throws, because the first call drops the target reference before nulling its
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.guestView = null;
    target.infoView = null;
    target.whereView = null;
    target.dateView = null;
    target.doneView = null;
    target.progressBar = null;

    doneClickView.setOnClickListener(null);
    doneClickView = null;
  }
}
