/*
 * Binds a `ConferenceFragment`'s view fields to the matching views inside a given root view, in
 * the style of ButterKnife's generated binders. The constructor looks up each required view by id
 * and assigns it to its field. The lookup fails if a view is missing or of the wrong type.
 * `unbind` nulls every one of those fields and may be called only once per binder.
 */
package com.ixderex.conferencetrackerattendees.fragments.account;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AutoFitRecyclerView;

public final class ConferenceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by `unbind`; null means the bindings were already released.
   */
  private ConferenceFragment target;

  public ConferenceFragment_ViewBinding(ConferenceFragment target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception that is thrown when the id is absent
    // or the view has another type.
    target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleView'", TextView.class);
    // Container fields are bound as plain `View`, so no type check applies to them.
    target.websiteContainerView = Utils.findRequiredView(source, R.id.website_container, "field 'websiteContainerView'");
    target.websiteView = Utils.findRequiredViewAsType(source, R.id.website, "field 'websiteView'", TextView.class);
    target.addressContainerView = Utils.findRequiredView(source, R.id.address_container, "field 'addressContainerView'");
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressView'", TextView.class);
    target.datesView = Utils.findRequiredViewAsType(source, R.id.dates, "field 'datesView'", AutoFitRecyclerView.class);
    target.generalInformationView = Utils.findRequiredViewAsType(source, R.id.general_information, "field 'generalInformationView'", RecyclerView.class);
    target.venueContainerView = Utils.findRequiredView(source, R.id.venue_container, "field 'venueContainerView'");
    target.venueView = Utils.findRequiredViewAsType(source, R.id.venue, "field 'venueView'", RecyclerView.class);
    target.descriptionContainerView = Utils.findRequiredView(source, R.id.description_container, "field 'descriptionContainerView'");
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", WebView.class);
  }

  @Override
  public void unbind() {
    ConferenceFragment target = this.target;
    // A second call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binder holds no link to the
    // fragment afterwards.
    this.target = null;

    // Nulling each field stops the fragment from keeping views that belong to a destroyed layout.
    target.logoView = null;
    target.titleView = null;
    target.subtitleView = null;
    target.websiteContainerView = null;
    target.websiteView = null;
    target.addressContainerView = null;
    target.addressView = null;
    target.datesView = null;
    target.generalInformationView = null;
    target.venueContainerView = null;
    target.venueView = null;
    target.descriptionContainerView = null;
    target.descriptionView = null;
  }
}
