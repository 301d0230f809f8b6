/*
 * Assigns a CountDownView's barView, counterView and clockBorderView as plain Views, and its
 * timeView as a TextView, from the views with ids bar, counter, clock_border and time under a
 * source view. unbind nulls all four fields.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class CountDownView_ViewBinding implements Unbinder {
  private CountDownView target;

  public CountDownView_ViewBinding(CountDownView target) {
    this(target, target);
  }

  public CountDownView_ViewBinding(CountDownView target, View source) {
    this.target = target;

    // findRequiredView only checks that the view exists; timeView is the only field that is also
    // type-checked.
    target.barView = Utils.findRequiredView(source, R.id.bar, "field 'barView'");
    target.counterView = Utils.findRequiredView(source, R.id.counter, "field 'counterView'");
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.clockBorderView = Utils.findRequiredView(source, R.id.clock_border, "field 'clockBorderView'");
  }

  @Override
  public void unbind() {
    CountDownView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, any further unbind call throws.
    this.target = null;

    target.barView = null;
    target.counterView = null;
    target.timeView = null;
    target.clockBorderView = null;
  }
}
