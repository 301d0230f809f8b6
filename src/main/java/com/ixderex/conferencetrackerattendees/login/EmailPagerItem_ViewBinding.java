/*
 * Wires EmailPagerItem to its layout: it finds the email, next, cancel and scan views by id and
 * sets click listeners that call the item's methods on next, cancel and the two hidden inputs.
 * Each view with a listener is also kept in a field, so unbind can remove those listeners after
 * nulling the item's fields.
 */
package com.ixderex.conferencetrackerattendees.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.LoadingButton;

public class EmailPagerItem_ViewBinding implements Unbinder {
  private EmailPagerItem target;

  private View view705;

  private View view1123;

  private View view1131;

  private View view1136;

  @UiThread
  public EmailPagerItem_ViewBinding(EmailPagerItem target) {
    this(target, target);
  }

  @UiThread
  public EmailPagerItem_ViewBinding(final EmailPagerItem target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    // findRequiredView followed by castView lets one lookup serve both the field and the click
    // method; a failed cast names the field.
    view = Utils.findRequiredView(source, R.id.next, "field 'button' and method 'loadConferences'");
    target.button = Utils.castView(view, R.id.next, "field 'button'", LoadingButton.class);
    view705 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap runs loadConferences once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadConferences();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    view1123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.scan = Utils.findRequiredViewAsType(source, R.id.qr_login, "field 'scan'", Button.class);
    // The hidden inputs have no field; they are looked up only so they can receive a listener.
    view = Utils.findRequiredView(source, R.id.left_input, "method 'leftInput'");
    view1131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_input, "method 'rightInput'");
    view1136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightInput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailPagerItem target = this.target;
    // After the first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.button = null;
    target.cancel = null;
    target.scan = null;

    // Listeners are removed so these views no longer refer back to the item.
    view705.setOnClickListener(null);
    view705 = null;
    view1123.setOnClickListener(null);
    view1123 = null;
    view1131.setOnClickListener(null);
    view1131 = null;
    view1136.setOnClickListener(null);
    view1136 = null;
  }
}
