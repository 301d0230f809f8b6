/*
 * Binds the checkbox of one multiple-choice row into its holder and releases it on unbind. The
 * lookup is by id inside the row view and fails if the checkbox is missing or of another type.
 * unbind nulls the field and throws if the binding was already cleared.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class MultipleChoiceSurveyQuestionView$MultipleChoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleChoiceSurveyQuestionView.MultipleChoiceAdapter.ViewHolder target;

  @UiThread
  public MultipleChoiceSurveyQuestionView$MultipleChoiceAdapter$ViewHolder_ViewBinding(
      MultipleChoiceSurveyQuestionView.MultipleChoiceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    MultipleChoiceSurveyQuestionView.MultipleChoiceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
  }
}
