/*
 * Binds SessionsFragment's list and floating menu fields to views in the inflated layout and
 * routes clicks on the four attendance buttons to onButtonSelect. The button views are kept in
 * fields so unbind can detach their listeners and clear every reference it set.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class SessionsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private SessionsFragment target;

  private View btnAllView;

  private View btnMixedView;

  private View btnOnlineView;

  private View btnOnsiteView;

  public SessionsFragment_ViewBinding(final SessionsFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has another type; the description string names the
    // field in that error.
    target.sessionsView = Utils.findRequiredViewAsType(source, R.id.sessions_view, "field 'sessionsView'", PaginatedRecyclerView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.floating_menu, "field 'menu'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.btnAll, "method 'onButtonSelect'");
    btnAllView = view;
    // A debouncing listener drops rapid repeat clicks, so one tap triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Casts the clicked view to FloatingActionButton, throwing with the method and parameter
        // named if it is some other type.
        target.onButtonSelect(Utils.castParam(p0, "doClick", 0, "onButtonSelect", 0, FloatingActionButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMixed, "method 'onButtonSelect'");
    btnMixedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSelect(Utils.castParam(p0, "doClick", 0, "onButtonSelect", 0, FloatingActionButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOnline, "method 'onButtonSelect'");
    btnOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSelect(Utils.castParam(p0, "doClick", 0, "onButtonSelect", 0, FloatingActionButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOnsite, "method 'onButtonSelect'");
    btnOnsiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSelect(Utils.castParam(p0, "doClick", 0, "onButtonSelect", 0, FloatingActionButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    SessionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sessionsView = null;
    target.menu = null;

    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnMixedView.setOnClickListener(null);
    btnMixedView = null;
    btnOnlineView.setOnClickListener(null);
    btnOnlineView = null;
    btnOnsiteView.setOnClickListener(null);
    btnOnsiteView = null;
  }
}
