/*
 * Binds TracksFragment's tracksView field to the tracks_view view, throwing if it is missing or of
 * another type, and clears it on unbind; calling unbind a second time throws.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class TracksFragment_ViewBinding implements Unbinder {
    private TracksFragment target;

  public TracksFragment_ViewBinding(TracksFragment target, View source) {
    this.target = target;

    target.tracksView = Utils.findRequiredViewAsType(source, R.id.tracks_view, "field 'tracksView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    TracksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tracksView = null;
  }
}
