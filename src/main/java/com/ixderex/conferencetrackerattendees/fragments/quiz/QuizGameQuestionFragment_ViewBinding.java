/*
 * Binds the question-playing screen: the question text, a media section with its media view, a
 * countdown view and a submit button, all released on unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.CountDownView;
import com.ixderex.conferencetrackerattendees.views.FlatButton;
import com.ixderex.conferencetrackerattendees.views.MediaView;

public final class QuizGameQuestionFragment_ViewBinding implements Unbinder {
  private QuizGameQuestionFragment target;

  public QuizGameQuestionFragment_ViewBinding(QuizGameQuestionFragment target, View source) {
    this.target = target;

    target.questionView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionView'", TextView.class);
    // The media container is a plain View that holds the media view bound next. Both ids must be
    // present in the layout, or construction throws.
    target.mediaContainerView = Utils.findRequiredView(source, R.id.media_container, "field 'mediaContainerView'");
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.media, "field 'mediaView'", MediaView.class);
    // The counter and the submit button are typed lookups, so a view of another class under either
    // id throws rather than being assigned.
    target.counterView = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counterView'", CountDownView.class);
    target.submitView = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submitView'", FlatButton.class);
  }

  @Override
  public void unbind() {
    QuizGameQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionView = null;
    target.mediaContainerView = null;
    target.mediaView = null;
    target.counterView = null;
    target.submitView = null;
  }
}
