/*
 * Binds the live scoreboard screen: the title, the scoreboard list, a loading spinner, a message
 * line and a primary action button. The binding keeps the fragment in its own field so unbind can
 * clear those five references once. A second unbind throws because that field is already null.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class QuizGameLiveScoreboardFragment_ViewBinding implements Unbinder {
  private QuizGameLiveScoreboardFragment target;

  public QuizGameLiveScoreboardFragment_ViewBinding(QuizGameLiveScoreboardFragment target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.scoreboardView = Utils.findRequiredViewAsType(source, R.id.scoreboard, "field 'scoreboardView'", RecyclerView.class);
    // The loading indicator and the message are separate required views, so neither can be left
    // out of the layout.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", ProgressBar.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    target.primaryActionView = Utils.findRequiredViewAsType(source, R.id.primary_action, "field 'primaryActionView'", Button.class);
  }

  @Override
  public void unbind() {
    QuizGameLiveScoreboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.scoreboardView = null;
    target.loadingView = null;
    target.messageView = null;
    target.primaryActionView = null;
  }
}
