/*
 * Wires the three child views of one image-choice grid cell into its holder and clears them again.
 * The constructor looks each view up by id inside the given item view and fails if one is missing
 * or has the wrong type. unbind nulls the same fields and can run only once per binding.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class ImageChoiceSurveyQuestionView$ImageChoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageChoiceSurveyQuestionView.ImageChoiceAdapter.ViewHolder target;

  @UiThread
  public ImageChoiceSurveyQuestionView$ImageChoiceAdapter$ViewHolder_ViewBinding(
      ImageChoiceSurveyQuestionView.ImageChoiceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.highlightView = Utils.findRequiredView(source, R.id.highlight, "field 'highlightView'");
  }

  @Override
  public void unbind() {
    ImageChoiceSurveyQuestionView.ImageChoiceAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.highlightView = null;
  }
}
