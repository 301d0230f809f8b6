/*
 * Fills a search row holder's view fields from the row's inflated view and clears them again on
 * unbind. The title view must exist, while the subtitle and avatar may be absent from the layout,
 * in which case those fields are left null. Unbinding drops the holder reference, so a second
 * unbind throws IllegalStateException.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class SearchTextView$SearchAdapter$SearchHolder_ViewBinding implements Unbinder {
  private SearchTextView.SearchAdapter.SearchHolder target;

  public SearchTextView$SearchAdapter$SearchHolder_ViewBinding(SearchTextView.SearchAdapter.SearchHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findOptionalViewAsType(source, R.id.subtitle, "field 'subtitleView'", TextView.class);
    target.avatarView = Utils.findOptionalViewAsType(source, R.id.avatar, "field 'avatarView'", AvatarImageView.class);
  }

  @Override
  public void unbind() {
    SearchTextView.SearchAdapter.SearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.subtitleView = null;
    target.avatarView = null;
  }
}
