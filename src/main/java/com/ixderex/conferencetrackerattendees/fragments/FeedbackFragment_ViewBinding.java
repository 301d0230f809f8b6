/*
 * Binds the background, category and comments views of a FeedbackFragment and sends clicks on the
 * submit view to onSubmitClick. The submit view is kept in view2131362440 so that unbind can
 * remove its listener after nulling the three fields. As with the other bindings, unbind may be
 * called only once.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.MaterialSpinner;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  private View view2131362440;

  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.background, "field 'backgroundView'", CoordinatorLayout.class);
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryView'", MaterialSpinner.class);
    target.commentsView = Utils.findRequiredViewAsType(source, R.id.comments, "field 'commentsView'", MaterialEditText.class);
    // The string names the handler in the exception thrown when the layout has no submit view.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitClick'");
    view2131362440 = view;
    // DebouncingOnClickListener ignores clicks that come in rapid succession, so a double tap does
    // not send two feedback requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.categoryView = null;
    target.commentsView = null;

    // Removing the listener drops its reference to target, which the anonymous class captured.
    view2131362440.setOnClickListener(null);
    view2131362440 = null;
  }
}
