/*
 * Binds a sponsor row of ExhibitHallFragment's exhibitors adapter. It stores two container views,
 * a CompanyInfoView for the sponsor and a CompanyView for the exhibitor, all looked up in the
 * source view. unbind nulls those fields and the target reference, so a second call throws.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.CompanyInfoView;
import com.ixderex.conferencetrackerattendees.views.CompanyView;

public final class ExhibitHallFragment$ExhibitorsAdapter$SponsorViewHolder_ViewBinding implements Unbinder {
    private ExhibitHallFragment.ExhibitorsAdapter.SponsorViewHolder target;

    /**
     * All four ids must be present in source, or the constructor fails at the first missing one
     * and later fields stay unset.
     */
    public ExhibitHallFragment$ExhibitorsAdapter$SponsorViewHolder_ViewBinding(ExhibitHallFragment.ExhibitorsAdapter.SponsorViewHolder target, View source) {
        this.target = target;

        target.sponsorContainerView = Utils.findRequiredView(source, R.id.sponsor_container, "field 'sponsorContainerView'");
        // The view under R.id.sponsor must be a CompanyInfoView, and the view under R.id.exhibitor
        // must be a CompanyView, or the typed lookup fails.
        target.sponsorView = Utils.findRequiredViewAsType(source, R.id.sponsor, "field 'sponsorView'", CompanyInfoView.class);
        target.exhibitorContainerView = Utils.findRequiredView(source, R.id.exhibitor_container, "field 'exhibitorContainerView'");
        target.exhibitorView = Utils.findRequiredViewAsType(source, R.id.exhibitor, "field 'exhibitorView'", CompanyView.class);
    }

    @Override
    public void unbind() {
        ExhibitHallFragment.ExhibitorsAdapter.SponsorViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target before the fields keeps the already-cleared check above accurate after
        // this call.
        this.target = null;
        target.sponsorContainerView = null;
        target.sponsorView = null;
        target.exhibitorContainerView = null;
        target.exhibitorView = null;
    }
}
