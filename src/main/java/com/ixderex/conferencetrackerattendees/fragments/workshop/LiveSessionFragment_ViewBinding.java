/*
 * Looks up the streaming container, the attendee spinner, the attendee list and the empty-list
 * label of a LiveSessionFragment's layout and stores them in its fields. unbind clears them again
 * under the ButterKnife Unbinder contract. Each lookup fails at once if its id is missing from the
 * given root view, so the layout must define all four.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class LiveSessionFragment_ViewBinding implements Unbinder {
  private LiveSessionFragment target;

  public LiveSessionFragment_ViewBinding(LiveSessionFragment target, View source) {
    this.target = target;

    target.streamingContainerView = Utils.findRequiredView(source, R.id.streaming_container, "field 'streamingContainerView'");
    // The typed lookup also casts the view, so a view of another class under this id raises an
    // error naming the field.
    target.attendeesLoadingView = Utils.findRequiredViewAsType(source, R.id.attendees_loading, "field 'attendeesLoadingView'", ProgressBar.class);
    target.attendeesView = Utils.findRequiredViewAsType(source, R.id.attendees, "field 'attendeesView'", RecyclerView.class);
    target.noAttendeesView = Utils.findRequiredViewAsType(source, R.id.no_attendees, "field 'noAttendeesView'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveSessionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is nulled before the fields, so any second unbind hits the check above and
    // throws.
    this.target = null;

    target.streamingContainerView = null;
    target.attendeesLoadingView = null;
    target.attendeesView = null;
    target.noAttendeesView = null;
  }
}
