/*
 * Binds the grid RecyclerView of an image-choice question view to its field and clears it on
 * unbind. The one-argument constructor searches the question view itself, and the lookup fails if
 * choices_view is absent or is not a RecyclerView.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class ImageChoiceSurveyQuestionView_ViewBinding implements Unbinder {
  private ImageChoiceSurveyQuestionView target;

  @UiThread
  public ImageChoiceSurveyQuestionView_ViewBinding(ImageChoiceSurveyQuestionView target) {
    this(target, target);
  }

  @UiThread
  public ImageChoiceSurveyQuestionView_ViewBinding(ImageChoiceSurveyQuestionView target,
      View source) {
    this.target = target;

    target.choicesView = Utils.findRequiredViewAsType(source, R.id.choices_view, "field 'choicesView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ImageChoiceSurveyQuestionView target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choicesView = null;
  }
}
