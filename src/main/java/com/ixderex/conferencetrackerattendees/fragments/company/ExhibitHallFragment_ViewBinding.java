/*
 * Generated binder for the exhibit hall screen. It binds the companies list and two buttons to an
 * ExhibitHallFragment. The categories button calls onCategoriesClick(), and the sponsorships
 * button calls onExhibitorsClick(). unbind() clears the fields and both listeners.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

public final class ExhibitHallFragment_ViewBinding implements Unbinder {
  private ExhibitHallFragment target;

  /**
   * Local copies of both buttons, used by unbind() to detach their listeners.
   */
  private View categoriesView;

  private View sponsorshipsView;

  public ExhibitHallFragment_ViewBinding(final ExhibitHallFragment target, View source) {
    this.target = target;

    View view;
    target.companiesView = Utils.findRequiredViewAsType(source, R.id.companies, "field 'companiesView'", ShimmerRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.categories, "field 'categoriesView' and method 'onCategoriesClick'");
    target.categoriesView = Utils.castView(view, R.id.categories, "field 'categoriesView'", Button.class);
    categoriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoriesClick();
      }
    });
    // The sponsorships button id is wired to onExhibitorsClick(); renaming either method means
    // updating this string and call.
    view = Utils.findRequiredView(source, R.id.sponsorships, "field 'sponsorshipsView' and method 'onExhibitorsClick'");
    target.sponsorshipsView = Utils.castView(view, R.id.sponsorships, "field 'sponsorshipsView'", Button.class);
    sponsorshipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExhibitorsClick();
      }
    });
  }

  @Override
  public void unbind() {
    ExhibitHallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companiesView = null;
    target.categoriesView = null;
    target.sponsorshipsView = null;

    // The local copies are used here because target.categoriesView and target.sponsorshipsView are
    // already null by this point.
    categoriesView.setOnClickListener(null);
    categoriesView = null;
    sponsorshipsView.setOnClickListener(null);
    sponsorshipsView = null;
  }
}
