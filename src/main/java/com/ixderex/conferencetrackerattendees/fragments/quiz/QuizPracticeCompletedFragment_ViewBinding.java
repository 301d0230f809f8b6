/*
 * Connects the quiz-completed fragment to its layout. The constructor looks up six views by id in
 * the given root and stores each one, cast to its widget type, in the fragment's fields. unbind()
 * later sets those fields back to null. Each binding may be unbound once; a second unbind()
 * throws.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class QuizPracticeCompletedFragment_ViewBinding implements Unbinder {
  private QuizPracticeCompletedFragment target;

  public QuizPracticeCompletedFragment_ViewBinding(QuizPracticeCompletedFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // type; the quoted text names the field in that error.
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.answersView = Utils.findRequiredViewAsType(source, R.id.answers, "field 'answersView'", TextView.class);
    target.primaryActionView = Utils.findRequiredViewAsType(source, R.id.primary_action, "field 'primaryActionView'", Button.class);
    target.secondaryActionView = Utils.findRequiredViewAsType(source, R.id.secondary_action, "field 'secondaryActionView'", Button.class);
  }

  @Override
  public void unbind() {
    QuizPracticeCompletedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.imageView = null;
    target.progressBar = null;
    target.answersView = null;
    target.primaryActionView = null;
    target.secondaryActionView = null;
  }
}
