/*
 * Fills a CompanyInfoView's logoView, titleView and shortDescriptionView from the views with ids
 * logo, title and short_description under a source view. Each view must exist with the matching
 * type. unbind nulls all three fields.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class CompanyInfoView_ViewBinding implements Unbinder {
  private CompanyInfoView target;

  public CompanyInfoView_ViewBinding(CompanyInfoView target) {
    // The one-argument form searches the target's own view hierarchy.
    this(target, target);
  }

  public CompanyInfoView_ViewBinding(CompanyInfoView target, View source) {
    this.target = target;

    target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.shortDescriptionView = Utils.findRequiredViewAsType(source, R.id.short_description, "field 'shortDescriptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the null check and throws.
    this.target = null;

    target.logoView = null;
    target.titleView = null;
    target.shortDescriptionView = null;
  }
}
