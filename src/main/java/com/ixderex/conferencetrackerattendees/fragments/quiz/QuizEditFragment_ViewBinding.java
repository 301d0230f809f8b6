/*
 * Wires a quiz-editing fragment to its layout: the presentation media input, the name and
 * description boxes, the questions list, an empty-state view and an add-question button. The
 * fragment holds these references from construction until unbind. After unbind all six are null,
 * so code that runs later sees nulls.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.FlatButton;
import com.ixderex.conferencetrackerattendees.views.MediaInputView;

public final class QuizEditFragment_ViewBinding implements Unbinder {
  private QuizEditFragment target;

  public QuizEditFragment_ViewBinding(QuizEditFragment target, View source) {
    this.target = target;

    target.presentationView = Utils.findRequiredViewAsType(source, R.id.presentation, "field 'presentationView'", MediaInputView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", EditText.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", EditText.class);
    target.questionsView = Utils.findRequiredViewAsType(source, R.id.questions, "field 'questionsView'", RecyclerView.class);
    // This is an untyped lookup, so the field holds a plain View and the empty-state placeholder
    // can be any widget class in the layout.
    target.noQuestionsView = Utils.findRequiredView(source, R.id.no_questions, "field 'noQuestionsView'");
    target.addQuestionView = Utils.findRequiredViewAsType(source, R.id.add_question, "field 'addQuestionView'", FlatButton.class);
  }

  @Override
  public void unbind() {
    QuizEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.presentationView = null;
    target.nameView = null;
    target.descriptionView = null;
    target.questionsView = null;
    target.noQuestionsView = null;
    target.addQuestionView = null;
  }
}
