/*
 * Copies the four views the fragment needs from the inflated layout into its fields, failing when
 * an id is missing or holds the wrong type, and unbind sets them back to null.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.InteractionFeedView;
import com.ixderex.conferencetrackerattendees.views.PostInputView;
import com.github.clans.fab.FloatingActionMenu;

public class PostableFragment_ViewBinding implements Unbinder {
  private PostableFragment target;

  public PostableFragment_ViewBinding(PostableFragment target, View source) {
    this.target = target;

    target.menu = Utils.findRequiredViewAsType(source, R.id.header_menu, "field 'menu'", FloatingActionMenu.class);
    target.interactionsView = Utils.findRequiredViewAsType(source, R.id.interactions_view, "field 'interactionsView'", InteractionFeedView.class);
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshView'", SwipeRefreshLayout.class);
    target.postInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'postInputView'", PostInputView.class);
  }

  @Override
  public void unbind() {
    PostableFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.menu = null;
    target.interactionsView = null;
    target.swipeRefreshView = null;
    target.postInputView = null;
  }
}
