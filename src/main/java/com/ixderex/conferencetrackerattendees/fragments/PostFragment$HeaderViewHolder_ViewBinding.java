/*
 * Attaches the post header row's PostView to HeaderViewHolder.postView and, on unbind, nulls it
 * again; a second unbind throws IllegalStateException because the stored target is cleared first.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PostView;

public class PostFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private PostFragment.HeaderViewHolder target;

  public PostFragment$HeaderViewHolder_ViewBinding(PostFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.postView = Utils.findRequiredViewAsType(source, R.id.post, "field 'postView'", PostView.class);
  }

  @Override
  public void unbind() {
    PostFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postView = null;
  }
}
