/*
 * Binds the comments text view into the comments fragment and turns taps on the submit view into
 * calls to onSubmitPressed. The submit view is kept in view2131362440 so that unbind() can remove
 * its listener; unbind() then clears both references and may run only once.
 */
package com.ixderex.conferencetrackerattendees.fragments.sessionevaluation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class SessionEvaluationCommentsFragment_ViewBinding implements Unbinder {
  private SessionEvaluationCommentsFragment target;

  private View view2131362440;

  public SessionEvaluationCommentsFragment_ViewBinding(final SessionEvaluationCommentsFragment target,
      View source) {
    this.target = target;

    View view;
    target.commentsView = Utils.findRequiredViewAsType(source, R.id.comments, "field 'commentsView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitPressed'");
    view2131362440 = view;
    // The debouncing listener drops extra taps that land before the first click has been handled
    // on the main thread, so a quick double tap does not call onSubmitPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitPressed();
      }
    });
  }

  @Override
  public void unbind() {
    SessionEvaluationCommentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentsView = null;

    view2131362440.setOnClickListener(null);
    view2131362440 = null;
  }
}
