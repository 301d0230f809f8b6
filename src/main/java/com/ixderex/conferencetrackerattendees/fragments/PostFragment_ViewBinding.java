/*
 * Attaches the fragment's comment list and message input to their fields from the inflated layout
 * and clears them on unbind. The constructor resolves both ids inside the given view and throws if
 * one is absent, so bind must happen after the layout is inflated. @UiThread marks it for the main
 * thread.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PostInputView;

public class PostFragment_ViewBinding implements Unbinder {
  private PostFragment target;

  @UiThread
  public PostFragment_ViewBinding(PostFragment target, View source) {
    this.target = target;

    target.commentsView = Utils.findRequiredViewAsType(source, R.id.comments_view, "field 'commentsView'", RecyclerView.class);
    target.postInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'postInputView'", PostInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFragment target = this.target;
    // Because the target is cleared first, a second unbind throws instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentsView = null;
    target.postInputView = null;
  }
}
