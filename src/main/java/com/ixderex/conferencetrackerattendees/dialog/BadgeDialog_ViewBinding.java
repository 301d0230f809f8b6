/*
 * ButterKnife binding for BadgeDialog. The constructor finds each annotated view in the inflated
 * layout, assigns it to the target's fields, and wires the print view's click to onPrintClick.
 * unbind reverses this: it nulls every field and removes the click listener, and it can succeed
 * only once per binding.
 */
package com.ixderex.conferencetrackerattendees.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

public class BadgeDialog_ViewBinding implements Unbinder {
  private BadgeDialog target;

  /**
   * The print view is kept so that unbind can detach the listener it was given.
   */
  private View printView;

  public BadgeDialog_ViewBinding(BadgeDialog target, View source) {
    this.target = target;

    // Each required lookup fails at once if the id is missing or the view has another type. The
    // quoted text names the member in that error.
    target.badgeContainerView = Utils.findRequiredView(source, R.id.badge_container, "field 'badgeContainerView'");
    target.badgeView = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badgeView'", ImageView.class);
    target.conferenceTitleView = Utils.findRequiredViewAsType(source, R.id.conference_title, "field 'conferenceTitleView'", TextView.class);
    target.roleView = Utils.findRequiredViewAsType(source, R.id.role, "field 'roleView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", AvatarImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.print, "method 'onPrintClick'");
    printView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so one tap
    // prints once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrintClick();
      }
    });
  }

  @Override
  public void unbind() {
    BadgeDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which marks the binding as spent before the fields are reset.
    this.target = null;

    target.badgeContainerView = null;
    target.badgeView = null;
    target.conferenceTitleView = null;
    target.roleView = null;
    target.nameView = null;
    target.titleView = null;
    target.emailView = null;
    target.avatarView = null;
    target.progressBar = null;
    target.errorView = null;

    printView.setOnClickListener(null);
    printView = null;
  }
}
