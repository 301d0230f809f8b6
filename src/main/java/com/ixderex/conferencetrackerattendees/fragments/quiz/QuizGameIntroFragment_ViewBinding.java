/*
 * Binds the intro fragment's description and message text views from the given layout and nulls
 * both on unbind; a second unbind throws.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class QuizGameIntroFragment_ViewBinding implements Unbinder {
  private QuizGameIntroFragment target;

  public QuizGameIntroFragment_ViewBinding(QuizGameIntroFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks its id, so both fields are non-null after
    // construction.
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
  }

  @Override
  public void unbind() {
    QuizGameIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionView = null;
    target.messageView = null;
  }
}
