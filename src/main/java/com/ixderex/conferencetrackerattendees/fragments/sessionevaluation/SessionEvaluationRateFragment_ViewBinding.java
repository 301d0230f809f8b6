/*
 * Binds the question text, rating bar and next button into the rate fragment and routes clicks on
 * the next button to onNextPressed. The one view is both the nextView field and the click source,
 * so it is looked up once and then cast. view2131362246 keeps it for unbind(), which removes the
 * listener and nulls all references exactly once.
 */
package com.ixderex.conferencetrackerattendees.fragments.sessionevaluation;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class SessionEvaluationRateFragment_ViewBinding implements Unbinder {
  private SessionEvaluationRateFragment target;

  private View view2131362246;

  public SessionEvaluationRateFragment_ViewBinding(final SessionEvaluationRateFragment target,
      View source) {
    this.target = target;

    View view;
    target.questionView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionView'", TextView.class);
    target.ratingView = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingView'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'nextView' and method 'onNextPressed'");
    // castView throws if the view found under next is not a Button.
    target.nextView = Utils.castView(view, R.id.next, "field 'nextView'", Button.class);
    view2131362246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextPressed();
      }
    });
  }

  @Override
  public void unbind() {
    SessionEvaluationRateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionView = null;
    target.ratingView = null;
    target.nextView = null;

    view2131362246.setOnClickListener(null);
    view2131362246 = null;
  }
}
