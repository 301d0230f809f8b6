/*
 * Connects SurveyQuestionFragment's annotated fields to views found by id in its inflated layout,
 * and routes clicks on the next button to submitPressed. The constructor does every lookup at once
 * and fails if a required view is missing or has the wrong type. unbind reverses this by clearing
 * the fields and the button's click listener. unbind may run only once: a second call throws
 * IllegalStateException.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class SurveyQuestionFragment_ViewBinding implements Unbinder {
  private SurveyQuestionFragment target;

  /**
   * Keeps the next button so unbind can detach its click listener after the fragment's fields are
   * cleared.
   */
  private View view7f0a01c6;

  public SurveyQuestionFragment_ViewBinding(final SurveyQuestionFragment target, View source) {
    this.target = target;

    View view;
    target.questionView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionView'", TextView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.background, "field 'backgroundView'");
    // The next button is looked up once and used both for the nextView field and for the click
    // handler.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextView' and method 'submitPressed'");
    target.nextView = Utils.castView(view, R.id.next, "field 'nextView'", Button.class);
    view7f0a01c6 = view;
    // A debouncing listener ignores a second click that arrives before the first is handled, which
    // avoids pushing two next screens or submitting twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPressed();
      }
    });
    target.leftTimeView = Utils.findRequiredViewAsType(source, R.id.left_time, "field 'leftTimeView'", TextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", LinearLayout.class);
    target.expiringView = Utils.findRequiredView(source, R.id.expiring, "field 'expiringView'");
    target.expirationMessageView = Utils.findRequiredViewAsType(source, R.id.expiration_message, "field 'expirationMessageView'", TextView.class);
  }

  @Override
  public void unbind() {
    SurveyQuestionFragment target = this.target;
    // Guards against a second unbind, which would otherwise run on an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionView = null;
    target.backgroundView = null;
    target.nextView = null;
    target.leftTimeView = null;
    target.containerView = null;
    target.expiringView = null;
    target.expirationMessageView = null;

    view7f0a01c6.setOnClickListener(null);
    view7f0a01c6 = null;
  }
}
