/*
 * Connects SurveySummaryFragment's annotated fields to views found by id in its layout, and sends
 * banner clicks to onBannerClick. Lookups happen in the constructor and fail if a required view is
 * missing or has the wrong type. unbind clears every field and the banner's click listener, and it
 * throws IllegalStateException if called a second time.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.google.android.material.tabs.TabLayout;

public class SurveySummaryFragment_ViewBinding implements Unbinder {
  private SurveySummaryFragment target;

  /**
   * Keeps the banner view so unbind can remove its click listener after the fragment's fields are
   * cleared.
   */
  private View view7f0a0078;

  public SurveySummaryFragment_ViewBinding(final SurveySummaryFragment target, View source) {
    this.target = target;

    View view;
    // The banner is looked up once and serves both as the bannerView field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.banner, "field 'bannerView' and method 'onBannerClick'");
    target.bannerView = Utils.castView(view, R.id.banner, "field 'bannerView'", ImageView.class);
    view7f0a0078 = view;
    // The debouncing listener drops a repeated tap that comes before the first is handled, so one
    // tap reports one ad click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBannerClick();
      }
    });
    target.publishDateView = Utils.findRequiredViewAsType(source, R.id.publish_date, "field 'publishDateView'", EditText.class);
    target.timeAllocatedView = Utils.findRequiredViewAsType(source, R.id.time_allocated, "field 'timeAllocatedView'", EditText.class);
    target.respondentsView = Utils.findRequiredViewAsType(source, R.id.respondents, "field 'respondentsView'", EditText.class);
    target.tabsView = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabsView'", TabLayout.class);
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pagerView'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SurveySummaryFragment target = this.target;
    // A second unbind is rejected rather than running on a fragment whose fields were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.publishDateView = null;
    target.timeAllocatedView = null;
    target.respondentsView = null;
    target.tabsView = null;
    target.pagerView = null;

    view7f0a0078.setOnClickListener(null);
    view7f0a0078 = null;
  }
}
