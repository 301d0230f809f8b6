/*
 * Binds a track row holder's trackView field to the row's track view, throwing if it is missing or
 * not a TrackView, and sets it back to null on unbind; calling unbind twice throws.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.TrackView;

public class TracksFragment$TracksAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TracksFragment.TracksAdapter.ViewHolder target;

  public TracksFragment$TracksAdapter$ViewHolder_ViewBinding(TracksFragment.TracksAdapter.ViewHolder target, View source) {
    this.target = target;

    target.trackView = Utils.findRequiredViewAsType(source, R.id.track, "field 'trackView'", TrackView.class);
  }

  @Override
  public void unbind() {
    TracksFragment.TracksAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackView = null;
  }
}
