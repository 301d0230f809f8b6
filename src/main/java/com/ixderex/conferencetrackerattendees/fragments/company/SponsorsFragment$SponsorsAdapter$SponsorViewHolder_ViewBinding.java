/*
 * Attaches a sponsor row's company widget to its holder. The constructor looks up R.id.company and
 * checks that it is a CompanyView. unbind clears that field and the holder, and throws
 * IllegalStateException if it is called again.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.CompanyView;

public class SponsorsFragment$SponsorsAdapter$SponsorViewHolder_ViewBinding implements Unbinder {
  private SponsorsFragment.SponsorsAdapter.SponsorViewHolder target;

  public SponsorsFragment$SponsorsAdapter$SponsorViewHolder_ViewBinding(SponsorsFragment.SponsorsAdapter.SponsorViewHolder target,
      View source) {
    this.target = target;

    target.companyView = Utils.findRequiredViewAsType(source, R.id.company, "field 'companyView'", CompanyView.class);
  }

  @Override
  public void unbind() {
    SponsorsFragment.SponsorsAdapter.SponsorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind stop at the null check above.
    this.target = null;

    target.companyView = null;
  }
}
