/*
 * Attaches the five child views of one comment row (container, avatar, name, text, date) to a
 * CommentViewHolder and detaches them again. The constructor resolves each id inside the given row
 * view, and Utils.findRequiredViewAsType throws if an id is absent. unbind nulls the same fields,
 * so unbind must follow the constructor once per binding.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

public class PostFragment$CommentViewHolder_ViewBinding implements Unbinder {
  private PostFragment.CommentViewHolder target;

  public PostFragment$CommentViewHolder_ViewBinding(PostFragment.CommentViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    PostFragment.CommentViewHolder target = this.target;
    // The target is cleared before the fields, so calling unbind a second time fails fast here
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.avatar = null;
    target.name = null;
    target.text = null;
    target.date = null;
  }
}
