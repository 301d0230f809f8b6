/*
 * Binds the rating bar and description field of FiveStarsPollCreationView to their layout views
 * and clears them again on unbind. The one-argument constructor looks the views up inside the
 * target itself. A missing view or a wrong type makes the lookup throw, naming the field.
 */
package com.ixderex.conferencetrackerattendees.views.polls;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FiveStarsPollCreationView_ViewBinding implements Unbinder {
  private FiveStarsPollCreationView target;

  @UiThread
  public FiveStarsPollCreationView_ViewBinding(FiveStarsPollCreationView target) {
    this(target, target);
  }

  @UiThread
  public FiveStarsPollCreationView_ViewBinding(FiveStarsPollCreationView target, View source) {
    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", MaterialEditText.class);
  }

  @Override
  public void unbind() {
    FiveStarsPollCreationView target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.descriptionView = null;
  }
}
