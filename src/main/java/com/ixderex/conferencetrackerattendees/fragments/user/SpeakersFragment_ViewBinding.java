/*
 * Wires the fragment's speakersView field to the speakers_view widget of its root view and
 * releases it on unbind. After unbind, speakersView is null.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class SpeakersFragment_ViewBinding implements Unbinder {
  private SpeakersFragment target;

  public SpeakersFragment_ViewBinding(SpeakersFragment target, View source) {
    this.target = target;

    // Throws at bind time if speakers_view is missing or is not a PaginatedRecyclerView.
    target.speakersView = Utils.findRequiredViewAsType(source, R.id.speakers_view, "field 'speakersView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    SpeakersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the fragment reference before clearing the field makes any later unbind stop at the
    // check above.
    this.target = null;

    target.speakersView = null;
  }
}
