/*
 * Binds the three views of a suggestion row, avatar, workshop icon and name, to the fields of
 * PostInputView.SuggestionAdapter.ViewHolder by looking each id up in the row view. unbind later
 * nulls them. ButterKnife.bind in the holder's constructor creates this binding.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class PostInputView$SuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PostInputView.SuggestionAdapter.ViewHolder target;

  public PostInputView$SuggestionAdapter$ViewHolder_ViewBinding(
      PostInputView.SuggestionAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or the view has another type, so a
    // layout change surfaces when the row is created.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarImageView.class);
    target.workshop = Utils.findRequiredViewAsType(source, R.id.workshop, "field 'workshop'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    PostInputView.SuggestionAdapter.ViewHolder target = this.target;
    // The target is nulled below, so a second unbind call fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.workshop = null;
    target.name = null;
  }
}
