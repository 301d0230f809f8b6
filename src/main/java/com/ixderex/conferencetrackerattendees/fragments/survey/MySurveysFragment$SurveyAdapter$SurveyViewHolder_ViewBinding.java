/*
 * Binds a survey row holder's name text, divider and footer views from its item view, and nulls
 * them on unbind; a second unbind throws because the target reference is cleared first.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class MySurveysFragment$SurveyAdapter$SurveyViewHolder_ViewBinding implements Unbinder {
  private MySurveysFragment.SurveyAdapter.SurveyViewHolder target;

  public MySurveysFragment$SurveyAdapter$SurveyViewHolder_ViewBinding(
      MySurveysFragment.SurveyAdapter.SurveyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout; only nameView also has its type
    // checked, as a TextView.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.footer = Utils.findRequiredView(source, R.id.footer, "field 'footer'");
  }

  @Override
  public void unbind() {
    MySurveysFragment.SurveyAdapter.SurveyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.divider = null;
    target.footer = null;
  }
}
