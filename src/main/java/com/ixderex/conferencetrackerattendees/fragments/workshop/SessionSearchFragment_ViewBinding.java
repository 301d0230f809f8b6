/*
 * Binds the single paginated sessions list of a SessionSearchFragment into its field and clears it
 * on unbind. The lookup fails at once if the layout lacks the sessions_view id or holds another
 * view type there. A second unbind throws.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class SessionSearchFragment_ViewBinding implements Unbinder {
  private SessionSearchFragment target;

  public SessionSearchFragment_ViewBinding(SessionSearchFragment target, View source) {
    this.target = target;

    // The raw PaginatedRecyclerView class is passed because generic type arguments cannot be named
    // in a class literal.
    target.sessionsView = Utils.findRequiredViewAsType(source, R.id.sessions_view, "field 'sessionsView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    SessionSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sessionsView = null;
  }
}
