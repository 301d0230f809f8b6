/*
 * Binds a quiz details fragment's cover, questions and description sections, creator text, and
 * study and play buttons. Clicks on those two buttons are routed to the fragment's onStudyPressed
 * and onPlayPressed. The button views are also kept in this binding's own fields, so unbind can
 * detach their listeners after clearing the fragment's fields.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.FlatButton;
import com.ixderex.conferencetrackerattendees.views.QuizCoverView;

public final class QuizInfoFragment_ViewBinding implements Unbinder {
  private QuizInfoFragment target;

  /**
   * Held only so unbind can remove the click listener, because the fragment's copy of this view is
   * nulled before that step.
   */
  private View studyView;

  private View playView;

  public QuizInfoFragment_ViewBinding(final QuizInfoFragment target, View source) {
    this.target = target;

    View view;
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", QuizCoverView.class);
    target.questionsContainerView = Utils.findRequiredView(source, R.id.questions_container, "field 'questionsContainerView'");
    target.questionsView = Utils.findRequiredViewAsType(source, R.id.questions, "field 'questionsView'", RecyclerView.class);
    target.descriptionContainerView = Utils.findRequiredView(source, R.id.description_container, "field 'descriptionContainerView'");
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.creatorView = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creatorView'", TextView.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both so an error for a missing id reports each.
    view = Utils.findRequiredView(source, R.id.study, "field 'studyView' and method 'onStudyPressed'");
    target.studyView = Utils.castView(view, R.id.study, "field 'studyView'", FlatButton.class);
    studyView = view;
    // The target parameter is final so this handler can capture it. The debouncing listener drops
    // a click that arrives right after another, before the main thread resets it, so a fast double
    // tap calls onStudyPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStudyPressed();
      }
    });
    // This field reads the play_button id, and its clicks reach onPlayPressed with the same
    // debounce.
    view = Utils.findRequiredView(source, R.id.play_button, "field 'playView' and method 'onPlayPressed'");
    target.playView = Utils.castView(view, R.id.play_button, "field 'playView'", FlatButton.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPressed();
      }
    });
  }

  @Override
  public void unbind() {
    QuizInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.questionsContainerView = null;
    target.questionsView = null;
    target.descriptionContainerView = null;
    target.descriptionView = null;
    target.creatorView = null;
    target.studyView = null;
    target.playView = null;

    // The anonymous handlers capture the fragment, so removing them means the views no longer
    // reference it after unbind.
    studyView.setOnClickListener(null);
    studyView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
