/*
 * Fills the answer-editing fragment's fields with the correct-answer switch, the answer and
 * explanation text boxes and the media input from the given layout root, and unbind drops them
 * again. Each lookup is required, so a layout missing any of these ids fails at construction
 * rather than leaving a null field.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.MediaInputView;

public final class QuizEditAnswerFragment_ViewBinding implements Unbinder {
  private QuizEditAnswerFragment target;

  public QuizEditAnswerFragment_ViewBinding(QuizEditAnswerFragment target, View source) {
    this.target = target;

    target.correctView = Utils.findRequiredViewAsType(source, R.id.correct, "field 'correctView'", Switch.class);
    target.answerView = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answerView'", EditText.class);
    target.explanationView = Utils.findRequiredViewAsType(source, R.id.explanation, "field 'explanationView'", EditText.class);
    target.mediaInputView = Utils.findRequiredViewAsType(source, R.id.media_input, "field 'mediaInputView'", MediaInputView.class);
  }

  @Override
  public void unbind() {
    QuizEditAnswerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is cleared before the fields, so the binding can be undone only once.
    this.target = null;

    target.correctView = null;
    target.answerView = null;
    target.explanationView = null;
    target.mediaInputView = null;
  }
}
