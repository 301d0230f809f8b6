/*
 * Binds a survey section header holder's title text view and header view from its item view, and
 * clears both fields on unbind, which can run only once.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class MySurveysFragment$SurveyAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private MySurveysFragment.SurveyAdapter.SectionViewHolder target;

  public MySurveysFragment$SurveyAdapter$SectionViewHolder_ViewBinding(MySurveysFragment.SurveyAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view is absent or is not a TextView; the quoted field name appears in the
    // message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The header is bound as a plain View, so only its presence is checked, not its type.
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
  }

  @Override
  public void unbind() {
    MySurveysFragment.SurveyAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.header = null;
  }
}
