/*
 * Looks up the avatar and bio views in a bio fragment's layout, stores them in the fragment's
 * fields, and nulls both on unbind so the fragment stops holding the views.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

public final class BioFragment_ViewBinding implements Unbinder {
  private BioFragment target;

  public BioFragment_ViewBinding(BioFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", AvatarImageView.class);
    target.bioView = Utils.findRequiredViewAsType(source, R.id.bio, "field 'bioView'", TextView.class);
  }

  @Override
  public void unbind() {
    BioFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.bioView = null;
  }
}
