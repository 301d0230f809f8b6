/*
 * Binds the scoreboard fragment to a shimmer-capable list and a message text, and clears both on
 * unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

public final class QuizGameScoreboardFragment_ViewBinding implements Unbinder {
  private QuizGameScoreboardFragment target;

  public QuizGameScoreboardFragment_ViewBinding(QuizGameScoreboardFragment target, View source) {
    this.target = target;

    // The layout must hold a ShimmerRecyclerView under this id; a plain RecyclerView there fails
    // the typed lookup.
    target.scoreboardView = Utils.findRequiredViewAsType(source, R.id.scoreboard, "field 'scoreboardView'", ShimmerRecyclerView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
  }

  @Override
  public void unbind() {
    QuizGameScoreboardFragment target = this.target;
    // Guards against unbinding twice, since the next line nulls the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scoreboardView = null;
    target.messageView = null;
  }
}
