/*
 * Binds the list RecyclerView of a multiple-choice question view and clears it on unbind. With one
 * argument the view itself is searched, and the lookup fails if choices_view is missing or is not
 * a RecyclerView. A second unbind throws because target is then null.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class MultipleChoiceSurveyQuestionView_ViewBinding implements Unbinder {
  private MultipleChoiceSurveyQuestionView target;

  @UiThread
  public MultipleChoiceSurveyQuestionView_ViewBinding(MultipleChoiceSurveyQuestionView target) {
    this(target, target);
  }

  @UiThread
  public MultipleChoiceSurveyQuestionView_ViewBinding(MultipleChoiceSurveyQuestionView target,
      View source) {
    this.target = target;

    target.choicesView = Utils.findRequiredViewAsType(source, R.id.choices_view, "field 'choicesView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MultipleChoiceSurveyQuestionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choicesView = null;
  }
}
