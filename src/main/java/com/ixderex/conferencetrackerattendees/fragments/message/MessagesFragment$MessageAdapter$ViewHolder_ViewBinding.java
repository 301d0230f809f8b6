/*
 * Connects a message row's holder to its views: the constructor looks up the avatar and message
 * views in the row by id and assigns them to the holder's fields, failing if either is missing or
 * of the wrong type, and unbind clears those fields again.
 */
package com.ixderex.conferencetrackerattendees.fragments.message;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;
import com.ixderex.conferencetrackerattendees.views.MessageContent;

public class MessagesFragment$MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessagesFragment.MessageAdapter.ViewHolder target;

  public MessagesFragment$MessageAdapter$ViewHolder_ViewBinding(MessagesFragment.MessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", MessageContent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding works once only: the target is cleared first, so a second call finds null and
    // throws.
    MessagesFragment.MessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.message = null;
  }
}
