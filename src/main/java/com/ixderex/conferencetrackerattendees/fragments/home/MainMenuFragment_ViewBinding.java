/*
 * Binds a MainMenuFragment's view fields to views found in a source layout, sends header and
 * footer clicks to the fragment's handlers, and undoes all of it in unbind. The constructor looks
 * up each view by id and fails at once if a required one is missing. The two clicked views are
 * also kept in fields of this class, so unbind can detach their listeners after clearing the
 * fragment's fields. unbind can run only once per binding.
 */
package com.ixderex.conferencetrackerattendees.fragments.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class MainMenuFragment_ViewBinding implements Unbinder {
  private MainMenuFragment target;

  /**
   * Holds the footer view so unbind can remove its click listener.
   */
  private View view7f0a0140;

  /**
   * Holds the header view for the same reason. The fragment has no field for the header, so this
   * is the only reference kept.
   */
  private View view7f0a0159;

  public MainMenuFragment_ViewBinding(final MainMenuFragment target, View source) {
    this.target = target;

    View view;
    target.conferenceView = Utils.findRequiredView(source, R.id.conference_container, "field 'conferenceView'");
    target.conferenceImage = Utils.findRequiredViewAsType(source, R.id.conference_image, "field 'conferenceImage'", ImageView.class);
    target.conferenceTitle = Utils.findRequiredViewAsType(source, R.id.conference_title, "field 'conferenceTitle'", TextView.class);
    target.menuView = Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'menuView'", RecyclerView.class);
    // The footer is both a field and a click target, so it is found once as a plain View and then
    // cast to CardView for the field.
    view = Utils.findRequiredView(source, R.id.footer, "field 'footer' and method 'onFooterClick'");
    target.footer = Utils.castView(view, R.id.footer, "field 'footer'", CardView.class);
    view7f0a0140 = view;
    // The debouncing listener drops a rapid second tap, so one quick double tap calls
    // onFooterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFooterClick();
      }
    });
    target.footerView = Utils.findRequiredView(source, R.id.footer_view, "field 'footerView'");
    view = Utils.findRequiredView(source, R.id.header, "method 'onHeaderClick'");
    view7f0a0159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainMenuFragment target = this.target;
    // target is set to null below, so a second unbind fails here instead of clearing an already
    // cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conferenceView = null;
    target.conferenceImage = null;
    target.conferenceTitle = null;
    target.menuView = null;
    target.footer = null;
    target.footerView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    view7f0a0140.setOnClickListener(null);
    view7f0a0140 = null;
    view7f0a0159.setOnClickListener(null);
    view7f0a0159 = null;
  }
}
