/*
 * Generated binder for the company detail screen. The constructor resolves every required view by
 * id and assigns it to a field of CompanyInfoFragment, casting it where a typed field is needed.
 * Any missing or wrongly typed view throws during construction. The get_offer button is looked up
 * only to attach a debounced click that calls onGetOfferClick(). unbind() nulls every assigned
 * field in the same order and removes that listener, so the fragment holds no views after its
 * layout is destroyed.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.ActionBarView;
import com.ixderex.conferencetrackerattendees.views.CompanyInfoView;
import com.ixderex.conferencetrackerattendees.views.MediaView;
import com.ixderex.conferencetrackerattendees.views.SocialNetworksView;

public final class CompanyInfoFragment_ViewBinding implements Unbinder {
  private CompanyInfoFragment target;

  /**
   * Holds the view found under R.id.get_offer, not the TextView that target.offersView gets from
   * R.id.offers; unbind() needs it to remove the click listener.
   */
  private View offersView;

  public CompanyInfoFragment_ViewBinding(final CompanyInfoFragment target, View source) {
    this.target = target;

    View view;
    target.actionBarView = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBarView'", ActionBarView.class);
    // Views ending in Container are bound untyped as plain View, apparently so each section can be
    // shown or hidden as a unit next to its typed content view.
    target.sponsorContainerView = Utils.findRequiredView(source, R.id.sponsor_container, "field 'sponsorContainerView'");
    target.sponsorColorView = Utils.findRequiredView(source, R.id.sponsor_color, "field 'sponsorColorView'");
    target.sponsorView = Utils.findRequiredViewAsType(source, R.id.sponsor_name, "field 'sponsorView'", TextView.class);
    target.companyInfoView = Utils.findRequiredViewAsType(source, R.id.company_info, "field 'companyInfoView'", CompanyInfoView.class);
    target.categoriesContainerView = Utils.findRequiredView(source, R.id.categories_container, "field 'categoriesContainerView'");
    target.categoriesView = Utils.findRequiredViewAsType(source, R.id.categories, "field 'categoriesView'", TextView.class);
    target.websiteContainerView = Utils.findRequiredView(source, R.id.website_container, "field 'websiteContainerView'");
    target.websiteView = Utils.findRequiredViewAsType(source, R.id.website, "field 'websiteView'", TextView.class);
    target.emailContainerView = Utils.findRequiredView(source, R.id.email_container, "field 'emailContainerView'");
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
    target.phoneContainerView = Utils.findRequiredView(source, R.id.phone_container, "field 'phoneContainerView'");
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", TextView.class);
    // findRequiredViewAsType checks the class, so a layout that does not use CardView for this id
    // throws here.
    target.promotionalContentContainerView = Utils.findRequiredViewAsType(source, R.id.promotional_content_container, "field 'promotionalContentContainerView'", CardView.class);
    target.promotionalContentView = Utils.findRequiredViewAsType(source, R.id.promotional_content, "field 'promotionalContentView'", MediaView.class);
    target.filesContainerView = Utils.findRequiredViewAsType(source, R.id.files_container, "field 'filesContainerView'", CardView.class);
    target.filesView = Utils.findRequiredViewAsType(source, R.id.files, "field 'filesView'", RecyclerView.class);
    target.networksContainerView = Utils.findRequiredView(source, R.id.networks_container, "field 'networksContainerView'");
    target.networksView = Utils.findRequiredViewAsType(source, R.id.networks, "field 'networksView'", SocialNetworksView.class);
    target.repsContainerView = Utils.findRequiredView(source, R.id.reps_container, "field 'repsContainerView'");
    // Reps and sessions each get a loading indicator, a list and an empty-state view, which lets
    // the fragment switch between the three states.
    target.repsLoadingView = Utils.findRequiredViewAsType(source, R.id.reps_loading, "field 'repsLoadingView'", ProgressBar.class);
    target.repsView = Utils.findRequiredViewAsType(source, R.id.reps, "field 'repsView'", RecyclerView.class);
    target.noRepsView = Utils.findRequiredView(source, R.id.no_reps, "field 'noRepsView'");
    target.sessionsLoadingView = Utils.findRequiredViewAsType(source, R.id.sessions_loading, "field 'sessionsLoadingView'", ProgressBar.class);
    target.sessionsView = Utils.findRequiredViewAsType(source, R.id.sessions, "field 'sessionsView'", RecyclerView.class);
    target.noSessionsView = Utils.findRequiredView(source, R.id.no_sessions, "field 'noSessionsView'");
    target.offersContainerView = Utils.findRequiredView(source, R.id.offers_container, "field 'offersContainerView'");
    target.offersView = Utils.findRequiredViewAsType(source, R.id.offers, "field 'offersView'", TextView.class);
    target.descriptionContainerView = Utils.findRequiredView(source, R.id.description_container, "field 'descriptionContainerView'");
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    // This view goes into no fragment field; it exists here only to carry the click handler.
    view = Utils.findRequiredView(source, R.id.get_offer, "method 'onGetOfferClick'");
    offersView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap yields a single
    // onGetOfferClick() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetOfferClick();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyInfoFragment target = this.target;
    // Guards against double unbinding by throwing once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBarView = null;
    target.sponsorContainerView = null;
    target.sponsorColorView = null;
    target.sponsorView = null;
    target.companyInfoView = null;
    target.categoriesContainerView = null;
    target.categoriesView = null;
    target.websiteContainerView = null;
    target.websiteView = null;
    target.emailContainerView = null;
    target.emailView = null;
    target.phoneContainerView = null;
    target.phoneView = null;
    target.promotionalContentContainerView = null;
    target.promotionalContentView = null;
    target.filesContainerView = null;
    target.filesView = null;
    target.networksContainerView = null;
    target.networksView = null;
    target.repsContainerView = null;
    target.repsLoadingView = null;
    target.repsView = null;
    target.noRepsView = null;
    target.sessionsLoadingView = null;
    target.sessionsView = null;
    target.noSessionsView = null;
    target.offersContainerView = null;
    target.offersView = null;
    target.descriptionContainerView = null;
    target.descriptionView = null;

    // The listener holds a reference to the fragment, so clearing it lets the fragment be released
    // even if the button view is retained.
    offersView.setOnClickListener(null);
    offersView = null;
  }
}
