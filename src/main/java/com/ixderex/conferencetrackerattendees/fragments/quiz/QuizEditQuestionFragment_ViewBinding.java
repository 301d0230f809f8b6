/*
 * Binds the question-editing fragment to its question text box, its media input and two
 * single-choice pickers for time limit and selection mode, and releases all four on unbind. Each
 * lookup throws if an id is missing or its view is of another class, so the fields are non-null
 * and correctly typed until unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.commons.views.base.SingleChoiceField;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.MediaInputView;

public final class QuizEditQuestionFragment_ViewBinding implements Unbinder {
  private QuizEditQuestionFragment target;

  public QuizEditQuestionFragment_ViewBinding(QuizEditQuestionFragment target, View source) {
    this.target = target;

    target.questionView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionView'", EditText.class);
    target.mediaInputView = Utils.findRequiredViewAsType(source, R.id.media_input, "field 'mediaInputView'", MediaInputView.class);
    // Both pickers share the SingleChoiceField type and differ only by id.
    target.timeLimitView = Utils.findRequiredViewAsType(source, R.id.time_limit, "field 'timeLimitView'", SingleChoiceField.class);
    target.selectionModeView = Utils.findRequiredViewAsType(source, R.id.selection_mode, "field 'selectionModeView'", SingleChoiceField.class);
  }

  @Override
  public void unbind() {
    QuizEditQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionView = null;
    target.mediaInputView = null;
    target.timeLimitView = null;
    target.selectionModeView = null;
  }
}
