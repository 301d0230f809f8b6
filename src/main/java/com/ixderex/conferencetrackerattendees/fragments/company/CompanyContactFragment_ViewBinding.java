/*
 * Generated binder that copies the contact card's name, email and phone views from the source
 * layout into a CompanyContactFragment. unbind() later nulls the same fields.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class CompanyContactFragment_ViewBinding implements Unbinder {
  private CompanyContactFragment target;

  public CompanyContactFragment_ViewBinding(CompanyContactFragment target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    // Containers are bound as plain View, so the fragment can hide a whole row without casting it.
    target.emailContainerView = Utils.findRequiredView(source, R.id.email_container, "field 'emailContainerView'");
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
    target.phoneContainerView = Utils.findRequiredView(source, R.id.phone_container, "field 'phoneContainerView'");
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyContactFragment target = this.target;
    // Clearing this.target first means any later unbind() call throws instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.emailContainerView = null;
    target.emailView = null;
    target.phoneContainerView = null;
    target.phoneView = null;
  }
}
