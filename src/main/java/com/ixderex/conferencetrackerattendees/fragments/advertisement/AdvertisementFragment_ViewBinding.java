/*
 * Looks up the logo image, the advertisement text and the info button in an inflated view and
 * assigns them to an AdvertisementFragment's fields, then clears those fields on unbind. The
 * constructor throws through Utils.findRequiredViewAsType if an id is missing or its view has the
 * wrong type.
 */
package com.ixderex.conferencetrackerattendees.fragments.advertisement;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class AdvertisementFragment_ViewBinding implements Unbinder {
  private AdvertisementFragment target;

  public AdvertisementFragment_ViewBinding(AdvertisementFragment target, View source) {
    this.target = target;

    target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
    target.advertisementTextView = Utils.findRequiredViewAsType(source, R.id.advertisement_text, "field 'advertisementTextView'", TextView.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.info_button, "field 'infoButton'", Button.class);
  }

  @Override
  public void unbind() {
    AdvertisementFragment target = this.target;
    // Dropping target before clearing the fields makes a second unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoView = null;
    target.advertisementTextView = null;
    target.infoButton = null;
  }
}
