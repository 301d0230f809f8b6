/*
 * Binds UserInfoView's avatar, blocked indicator, role and occupation views and routes avatar
 * clicks to avatarPressed. The avatar view is looked up once and serves both as the field and as
 * the click source, which is kept so unbind can detach the listener. Unbinding nulls every field
 * and drops the target; calling it twice throws IllegalStateException.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class UserInfoView_ViewBinding implements Unbinder {
  private UserInfoView target;

  private View avatarClickView;

  public UserInfoView_ViewBinding(UserInfoView target) {
    this(target, target);
  }

  public UserInfoView_ViewBinding(final UserInfoView target, View source) {
    this.target = target;

    View view;
    target.avatarView = Utils.castView(view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'avatarPressed'"), R.id.avatar, "field 'avatarView'", AvatarImageView.class);
    avatarClickView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before the previous one is
    // released, which keeps rapid taps from calling avatarPressed several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.avatarPressed();
      }
    });
    // Kept as a plain View, so no type check is made.
    target.blockedView = Utils.findRequiredView(source, R.id.blocked_indicator_view, "field 'blockedView'");
    target.roleView = Utils.findRequiredViewAsType(source, R.id.role, "field 'roleView'", TextView.class);
    target.occupationView = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'occupationView'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.blockedView = null;
    target.roleView = null;
    target.occupationView = null;

    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
  }
}
