/*
 * Connects an AllQuizzesFragment to its layout by looking up the quizzes list and storing it on
 * the fragment. Unbind clears that reference again.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public final class AllQuizzesFragment_ViewBinding implements Unbinder {
  private AllQuizzesFragment target;

  public AllQuizzesFragment_ViewBinding(AllQuizzesFragment target, View source) {
    this.target = target;

    target.quizzesView = Utils.findRequiredViewAsType(source, R.id.quizzes, "field 'quizzesView'", PaginatedRecyclerView.class);
  }

  @Override
  public void unbind() {
    AllQuizzesFragment target = this.target;
    // The next line nulls the holder, so a second unbind call throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quizzesView = null;
  }
}
