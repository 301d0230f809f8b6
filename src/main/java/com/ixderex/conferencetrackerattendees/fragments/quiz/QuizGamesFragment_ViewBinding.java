/*
 * Binds the games fragment's single shimmer list from its layout and nulls it on unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

public final class QuizGamesFragment_ViewBinding implements Unbinder {
  private QuizGamesFragment target;

  public QuizGamesFragment_ViewBinding(QuizGamesFragment target, View source) {
    this.target = target;

    // Throws at construction if the games id is missing or its view is not a ShimmerRecyclerView.
    target.gamesView = Utils.findRequiredViewAsType(source, R.id.games, "field 'gamesView'", ShimmerRecyclerView.class);
  }

  @Override
  public void unbind() {
    QuizGamesFragment target = this.target;
    // A repeated unbind fails here because the first call already nulled the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gamesView = null;
  }
}
