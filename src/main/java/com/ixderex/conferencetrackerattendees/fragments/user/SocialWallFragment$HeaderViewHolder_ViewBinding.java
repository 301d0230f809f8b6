/*
 * Fills a SocialWallFragment header holder with its container, image and title views, and clears
 * all three on unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class SocialWallFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private SocialWallFragment.HeaderViewHolder target;

  public SocialWallFragment$HeaderViewHolder_ViewBinding(SocialWallFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The container is looked up as a plain View with no type check; the other two are checked
    // against ImageView and TextView and throw on a mismatch.
    target.conferenceView = Utils.findRequiredView(source, R.id.conference_container, "field 'conferenceView'");
    target.conferenceImage = Utils.findRequiredViewAsType(source, R.id.conference_image, "field 'conferenceImage'", ImageView.class);
    target.conferenceTitle = Utils.findRequiredViewAsType(source, R.id.conference_title, "field 'conferenceTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SocialWallFragment.HeaderViewHolder target = this.target;
    // Unbind works once; after target is cleared a further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conferenceView = null;
    target.conferenceImage = null;
    target.conferenceTitle = null;
  }
}
