/*
 * Binds the explanation fragment's text view and close button from the given root into the
 * fragment's fields and clears both on unbind(); only field references are set, and no listener is
 * attached to the close button.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class QuizPracticeExplanationFragment_ViewBinding implements Unbinder {
  private QuizPracticeExplanationFragment target;

  public QuizPracticeExplanationFragment_ViewBinding(QuizPracticeExplanationFragment target,
      View source) {
    this.target = target;

    target.explanationView = Utils.findRequiredViewAsType(source, R.id.explanation, "field 'explanationView'", TextView.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeView'", Button.class);
  }

  @Override
  public void unbind() {
    QuizPracticeExplanationFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind() fail at once instead of nulling
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explanationView = null;
    target.closeView = null;
  }
}
