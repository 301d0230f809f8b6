/*
 * Binds LogsFragment.logsView to the required view with id logs_view, and clears it in unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.logs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class LogsFragment_ViewBinding implements Unbinder {
  private LogsFragment target;

  public LogsFragment_ViewBinding(LogsFragment target, View source) {
    this.target = target;

    target.logsView = Utils.findRequiredViewAsType(source, R.id.logs_view, "field 'logsView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    LogsFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logsView = null;
  }
}
