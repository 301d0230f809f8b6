/*
 * Binds the eleven views of a SessionInfoFragment's layout into its fields and clears them on
 * unbind, following ButterKnife's Unbinder contract. The views are the title, date, room,
 * attendance mode and tracks labels, the containers, the description, and the presenters list with
 * its loading and empty states. The constructor resolves every id under the given root and fails
 * immediately if one is absent. unbind may run only once per binding.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class SessionInfoFragment_ViewBinding implements Unbinder {
  private SessionInfoFragment target;

  public SessionInfoFragment_ViewBinding(SessionInfoFragment target, View source) {
    this.target = target;

    // Each typed lookup casts the found view to the stated class and reports the field name if the
    // id is missing or the view has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.roomView = Utils.findRequiredViewAsType(source, R.id.room, "field 'roomView'", TextView.class);
    target.attendanceModeView = Utils.findRequiredViewAsType(source, R.id.attendance_mode, "field 'attendanceModeView'", TextView.class);
    target.tracksView = Utils.findRequiredViewAsType(source, R.id.tracks, "field 'tracksView'", TextView.class);
    // The containers are looked up without a cast, so any View subclass under this id is accepted;
    // the fragment can only treat them as plain Views.
    target.tracksContainer = Utils.findRequiredView(source, R.id.tracks_container, "field 'tracksContainer'");
    target.descriptionContainer = Utils.findRequiredView(source, R.id.description_container, "field 'descriptionContainer'");
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.presentersView = Utils.findRequiredViewAsType(source, R.id.presenters, "field 'presentersView'", RecyclerView.class);
    target.presentersLoadingView = Utils.findRequiredViewAsType(source, R.id.presenters_loading, "field 'presentersLoadingView'", ProgressBar.class);
    // noPresentersView is also bound untyped, unlike the sibling presenters views, so code using
    // it gets a plain View, not a TextView.
    target.noPresentersView = Utils.findRequiredView(source, R.id.no_presenters, "field 'noPresentersView'");
  }

  @Override
  public void unbind() {
    SessionInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first makes a repeated unbind fail with the exception above rather
    // than silently re-clearing.
    this.target = null;

    target.titleView = null;
    target.dateView = null;
    target.roomView = null;
    target.attendanceModeView = null;
    target.tracksView = null;
    target.tracksContainer = null;
    target.descriptionContainer = null;
    target.descriptionView = null;
    target.presentersView = null;
    target.presentersLoadingView = null;
    target.noPresentersView = null;
  }
}
