package com.ixderex.conferencetrackerattendees.fragments.prize;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.CompanyView;
import com.ixderex.conferencetrackerattendees.views.wheel.WheelView;

/**
 * Binds six WheelOfFortuneFragment view fields to a source view and sends spin button clicks to
 * onSpinClick. gameView, companyContainerView and spinningView are taken as plain Views without a
 * cast, while the others are checked against their classes. The spin button serves both as a field
 * and as the click target, so it is also kept here for unbind, which clears every field and the
 * listener and throws if called twice.
 */
public final class WheelOfFortuneFragment_ViewBinding implements Unbinder {
  private WheelOfFortuneFragment target;

  /**
   * The spin button, kept so unbind can remove its click listener after spinView is cleared.
   */
  private View view2131361803;

  public WheelOfFortuneFragment_ViewBinding(final WheelOfFortuneFragment target, View source) {
    this.target = target;

    View view;
    // Found as a plain View, so only a missing id makes this throw.
    target.gameView = Utils.findRequiredView(source, R.id.game, "field 'gameView'");
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheel, "field 'wheelView'", WheelView.class);
    // One lookup serves both the field and the click handler; castView then checks that it is a
    // Button.
    view = Utils.findRequiredView(source, R.id.spin, "field 'spinView' and method 'onSpinClick'");
    target.spinView = Utils.castView(view, R.id.spin, "field 'spinView'", Button.class);
    view2131361803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpinClick();
      }
    });
    target.companyContainerView = Utils.findRequiredView(source, R.id.company_container, "field 'companyContainerView'");
    target.companyView = Utils.findRequiredViewAsType(source, R.id.company, "field 'companyView'", CompanyView.class);
    target.spinningView = Utils.findRequiredView(source, R.id.spinning_message, "field 'spinningView'");
  }

  @Override
  public void unbind() {
    WheelOfFortuneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameView = null;
    target.wheelView = null;
    target.spinView = null;
    target.companyContainerView = null;
    target.companyView = null;
    target.spinningView = null;

    // Removes the listener so a later click cannot call back into the fragment after unbinding.
    view2131361803.setOnClickListener(null);
    view2131361803 = null;
  }
}
