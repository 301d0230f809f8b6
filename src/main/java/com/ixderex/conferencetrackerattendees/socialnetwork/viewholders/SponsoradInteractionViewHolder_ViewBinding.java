/*
 * Binds SponsoradInteractionViewHolder to its row view: fills the title, body and image fields and
 * makes a click on the actions view call onActionsClick through a debouncing listener. unbind
 * undoes this and may run once.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class SponsoradInteractionViewHolder_ViewBinding implements Unbinder {
  private SponsoradInteractionViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the actions view.
   */
  private View view6fb;

  public SponsoradInteractionViewHolder_ViewBinding(final SponsoradInteractionViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type, naming the field in the message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.bodyView = Utils.findRequiredViewAsType(source, R.id.body, "field 'bodyView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.actions, "method 'onActionsClick'");
    view6fb = view;
    // Debouncing drops rapid repeated clicks, so one burst of taps opens a single popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onActionsClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SponsoradInteractionViewHolder target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.bodyView = null;
    target.imageView = null;

    view6fb.setOnClickListener(null);
    view6fb = null;
  }
}
