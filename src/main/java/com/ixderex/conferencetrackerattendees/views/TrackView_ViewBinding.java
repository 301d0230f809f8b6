/*
 * Assigns TrackView's four view fields from the inflated track layout and nulls them on unbind.
 * Every lookup is required, so a missing id or a view of the wrong type throws while binding.
 * Unbinding releases the target, and a second call throws IllegalStateException.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class TrackView_ViewBinding implements Unbinder {
  private TrackView target;

  public TrackView_ViewBinding(TrackView target) {
    // Looks up the fields inside the target itself, which holds the inflated layout.
    this(target, target);
  }

  public TrackView_ViewBinding(TrackView target, View source) {
    this.target = target;

    target.defaultImageView = Utils.findRequiredViewAsType(source, R.id.default_image, "field 'defaultImageView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultImageView = null;
    target.imageView = null;
    target.titleView = null;
    target.descriptionView = null;
  }
}
