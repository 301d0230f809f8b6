/*
 * Connects a conference list item's ViewHolder to its card, title and image views. The constructor
 * finds each view by id in the inflated item and stores it in the holder's field, and unbind later
 * sets those fields back to null.
 */
package com.ixderex.conferencetrackerattendees.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class ConferencesPagerItem$ConferencesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConferencesPagerItem.ConferencesAdapter.ViewHolder target;

  @UiThread
  public ConferencesPagerItem$ConferencesAdapter$ViewHolder_ViewBinding(
      ConferencesPagerItem.ConferencesAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing from the
    // item layout or the view has a different type.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card, "field 'cardView'", CardView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConferencesPagerItem.ConferencesAdapter.ViewHolder target = this.target;
    // Because target is cleared right after this check, a second unbind call always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.titleView = null;
    target.imageView = null;
  }
}
