/*
 * Binds the single title text view of one room row to the adapter's view holder and releases it on
 * unbind(); the holder's constructor triggers this binding through ButterKnife.bind for each
 * inflated row.
 */
package com.ixderex.conferencetrackerattendees.fragments.room;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class RoomsFragment$RoomsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoomsFragment.RoomsAdapter.ViewHolder target;

  public RoomsFragment$RoomsAdapter$ViewHolder_ViewBinding(RoomsFragment.RoomsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no TextView with id title.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomsFragment.RoomsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
