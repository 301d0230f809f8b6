/*
 * ButterKnife binding that fills ForgotPasswordDialog's email, captcha image and captcha answer
 * fields from the inflated view, failing if an id is absent or of another type. unbind clears the
 * fields and throws if it is called a second time.
 */
package com.ixderex.conferencetrackerattendees.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class ForgotPasswordDialog_ViewBinding implements Unbinder {
  private ForgotPasswordDialog target;

  public ForgotPasswordDialog_ViewBinding(ForgotPasswordDialog target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a lookup fails.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.captcha_image, "field 'image'", ImageView.class);
    target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", EditText.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.image = null;
    target.captcha = null;
  }
}
