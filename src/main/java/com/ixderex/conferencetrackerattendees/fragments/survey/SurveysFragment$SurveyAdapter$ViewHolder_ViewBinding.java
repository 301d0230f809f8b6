/*
 * Binds the name TextView of a survey list row's ViewHolder when constructed and clears it in
 * unbind. A second call to unbind throws IllegalStateException.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class SurveysFragment$SurveyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SurveysFragment.SurveyAdapter.ViewHolder target;

  public SurveysFragment$SurveyAdapter$ViewHolder_ViewBinding(
      SurveysFragment.SurveyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at construction if the row layout has no TextView with the id name.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
  }

  @Override
  public void unbind() {
    SurveysFragment.SurveyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
  }
}
