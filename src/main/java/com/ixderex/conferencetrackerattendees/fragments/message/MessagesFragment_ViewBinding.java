/*
 * Connects MessagesFragment's four view fields to the views in its inflated layout. The
 * constructor looks each one up by id and stores it on the fragment, failing when a required view
 * is absent, and unbind sets the fields back to null so the fragment no longer holds the view
 * tree.
 */
package com.ixderex.conferencetrackerattendees.fragments.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PostInputView;
import com.ixderex.conferencetrackerattendees.views.SearchTextView;

public class MessagesFragment_ViewBinding implements Unbinder {
  private MessagesFragment target;

  public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
    this.target = target;

    target.messagesView = Utils.findRequiredViewAsType(source, R.id.messages_view, "field 'messagesView'", RecyclerView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", PostInputView.class);
    target.chatView = Utils.findRequiredView(source, R.id.chat_view, "field 'chatView'");
    target.userPickerView = Utils.findRequiredViewAsType(source, R.id.user_picker, "field 'userPickerView'", SearchTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is dropped before the fields are cleared, so a repeated unbind throws instead of
    // running twice.
    MessagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagesView = null;
    target.inputView = null;
    target.chatView = null;
    target.userPickerView = null;
  }
}
