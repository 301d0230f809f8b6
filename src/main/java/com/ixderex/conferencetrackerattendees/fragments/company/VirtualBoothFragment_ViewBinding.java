/*
 * Wires VirtualBoothFragment's views and clicks. The constructor looks up and type-checks the
 * loading logo, main content, logo, text, pager and tab views. It routes clicks on the previous,
 * next and info views through DebouncingOnClickListener to the fragment's handlers. unbind nulls
 * the fragment's fields, removes the three listeners, and throws IllegalStateException on a second
 * call.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.LoadingLogo;
import com.google.android.material.tabs.TabLayout;

public final class VirtualBoothFragment_ViewBinding implements Unbinder {
  private VirtualBoothFragment target;

  /**
   * The three clicked views are kept here because unbind must detach their listeners, and the info
   * view has no field on the fragment.
   */
  private View previousClickTarget;

  private View nextClickTarget;

  private View infoClickTarget;

  /**
   * target is final so the anonymous listeners can capture it; they call it directly rather than
   * reading this.target.
   */
  public VirtualBoothFragment_ViewBinding(final VirtualBoothFragment target, View source) {
    this.target = target;

    View view;
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", LoadingLogo.class);
    target.mainView = Utils.findRequiredView(source, R.id.main, "field 'mainView'");
    target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.tagLineView = Utils.findRequiredViewAsType(source, R.id.tagLine, "field 'tagLineView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pagerView'", ViewPager.class);
    target.tabsView = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabsView'", TabLayout.class);
    // One lookup serves both the button field and its click listener, and the message names both
    // for the failure case.
    view = Utils.findRequiredView(source, R.id.previous, "field 'previousView' and method 'onPreviousClick'");
    target.previousView = Utils.castView(view, R.id.previous, "field 'previousView'", Button.class);
    previousClickTarget = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap triggers
    // onPreviousClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'nextView' and method 'onNextClick'");
    target.nextView = Utils.castView(view, R.id.next, "field 'nextView'", Button.class);
    nextClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // The info view only gets a click handler and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.info, "method 'onInfoClick'");
    infoClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    VirtualBoothFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.mainView = null;
    target.logoView = null;
    target.nameView = null;
    target.tagLineView = null;
    target.descriptionView = null;
    target.pagerView = null;
    target.tabsView = null;
    target.previousView = null;
    target.nextView = null;

    // The listeners are removed after the fields are cleared, so views that outlive this binding
    // no longer call into the fragment.
    previousClickTarget.setOnClickListener(null);
    previousClickTarget = null;
    nextClickTarget.setOnClickListener(null);
    nextClickTarget = null;
    infoClickTarget.setOnClickListener(null);
    infoClickTarget = null;
  }
}
