/*
 * Binds a CompanyView's bookmark button, avatar, title and description fields to views found under
 * a source view. Bookmark clicks go to target.bookmarkClick through a debouncing listener. unbind
 * nulls the fields and detaches the click listener, and it may run only once.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class CompanyView_ViewBinding implements Unbinder {
  private CompanyView target;

  /**
   * Held separately from target.bookmarkView so unbind can still remove the click listener after
   * the target reference is dropped.
   */
  private View bookmarkButtonView;

  public CompanyView_ViewBinding(CompanyView target) {
    this(target, target);
  }

  public CompanyView_ViewBinding(final CompanyView target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, because the same view both fills a field and
    // receives the click handler.
    view = Utils.findRequiredView(source, R.id.company_bookmark, "field 'bookmarkView' and method 'bookmarkClick'");
    target.bookmarkView = Utils.castView(view, R.id.company_bookmark, "field 'bookmarkView'", ImageButton.class);
    bookmarkButtonView = view;
    // DebouncingOnClickListener filters out repeated clicks in quick succession, so rapid taps do
    // not call bookmarkClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bookmarkClick();
      }
    });
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.company_avatar, "field 'avatarView'", AvatarImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.company_title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.company_description, "field 'descriptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookmarkView = null;
    target.avatarView = null;
    target.titleView = null;
    target.descriptionView = null;

    // Removing the listener stops a later tap from calling bookmarkClick on a target whose fields
    // are now null.
    bookmarkButtonView.setOnClickListener(null);
    bookmarkButtonView = null;
  }
}
