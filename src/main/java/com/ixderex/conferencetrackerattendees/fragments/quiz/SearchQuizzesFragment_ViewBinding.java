/*
 * Looks up the shimmer recycler view with id quizzes, stores it in the fragment's quizzesView
 * field, and nulls that field again on unbind(), which may run only once per binding.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

public final class SearchQuizzesFragment_ViewBinding implements Unbinder {
  private SearchQuizzesFragment target;

  public SearchQuizzesFragment_ViewBinding(SearchQuizzesFragment target, View source) {
    this.target = target;

    target.quizzesView = Utils.findRequiredViewAsType(source, R.id.quizzes, "field 'quizzesView'", ShimmerRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchQuizzesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quizzesView = null;
  }
}
