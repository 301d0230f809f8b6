/*
 * Binds the player list screen's RecyclerView, loading indicator and primary action button, and
 * clears all three on unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class QuizGamePlayersFragment_ViewBinding implements Unbinder {
  private QuizGamePlayersFragment target;

  public QuizGamePlayersFragment_ViewBinding(QuizGamePlayersFragment target, View source) {
    this.target = target;

    // The list is bound as a plain RecyclerView, unlike the shimmer list subclass used by the
    // scoreboard and games bindings in this package.
    target.playersView = Utils.findRequiredViewAsType(source, R.id.players, "field 'playersView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", ProgressBar.class);
    target.primaryActionView = Utils.findRequiredViewAsType(source, R.id.primary_action, "field 'primaryActionView'", Button.class);
  }

  @Override
  public void unbind() {
    QuizGamePlayersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is cleared first, so calling unbind again throws instead of clearing the fields
    // twice.
    this.target = null;

    target.playersView = null;
    target.loadingView = null;
    target.primaryActionView = null;
  }
}
