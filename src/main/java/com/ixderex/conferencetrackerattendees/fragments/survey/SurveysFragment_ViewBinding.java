/*
 * Wires the surveys_view element of a surveys fragment's inflated layout into the fragment's
 * surveysView field, and clears that field again on unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class SurveysFragment_ViewBinding implements Unbinder {
  private SurveysFragment target;

  public SurveysFragment_ViewBinding(SurveysFragment target, View source) {
    this.target = target;

    target.surveysView = Utils.findRequiredViewAsType(source, R.id.surveys_view, "field 'surveysView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    SurveysFragment target = this.target;
    // Unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surveysView = null;
  }
}
