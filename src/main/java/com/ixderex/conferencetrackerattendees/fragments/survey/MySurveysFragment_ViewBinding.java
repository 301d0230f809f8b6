/*
 * Binds MySurveysFragment's surveysView field to the ShimmerRecyclerView with id surveys_view
 * inside the given root view, and clears that field on unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

public class MySurveysFragment_ViewBinding implements Unbinder {
  private MySurveysFragment target;

  public MySurveysFragment_ViewBinding(MySurveysFragment target, View source) {
    this.target = target;

    target.surveysView = Utils.findRequiredViewAsType(source, R.id.surveys_view, "field 'surveysView'", ShimmerRecyclerView.class);
  }

  @Override
  public void unbind() {
    MySurveysFragment target = this.target;
    // Throws on a second unbind, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surveysView = null;
  }
}
