/*
 * Fills a leaderboard row holder's five view fields from the row view, each looked up by id and
 * cast to the type its field declares. unbind sets all five back to null, so the holder stops
 * pointing at the row's views.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

/**
 * Binds the vh_scoreboard_item views of one leaderboard row.
 */
public class UserEngagementFragment$RankingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserEngagementFragment.RankingAdapter.ViewHolder target;

  public UserEngagementFragment$RankingAdapter$ViewHolder_ViewBinding(UserEngagementFragment.RankingAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes this throw at bind time, so the row layout must keep
    // avatar, title, subtitle, rank and points with these types.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", AvatarImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleView'", TextView.class);
    target.rankView = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rankView'", TextView.class);
    target.pointsView = Utils.findRequiredViewAsType(source, R.id.points, "field 'pointsView'", TextView.class);
  }

  @Override
  public void unbind() {
    UserEngagementFragment.RankingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a repeated unbind throws at the check above instead of clearing twice.
    this.target = null;

    target.avatarView = null;
    target.titleView = null;
    target.subtitleView = null;
    target.rankView = null;
    target.pointsView = null;
  }
}
