/*
 * Fills ConferencesPagerItem's list, avatar, name and spinner fields by looking up their ids, and
 * sets those fields back to null on unbind.
 */
package com.ixderex.conferencetrackerattendees.login;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

public class ConferencesPagerItem_ViewBinding implements Unbinder {
  private ConferencesPagerItem target;

  @UiThread
  public ConferencesPagerItem_ViewBinding(ConferencesPagerItem target) {
    // The one-argument form searches the item's own view tree.
    this(target, target);
  }

  @UiThread
  public ConferencesPagerItem_ViewBinding(ConferencesPagerItem target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the id is missing or the view
    // has a different type, so the layout must contain all four views.
    target.conferencesView = Utils.findRequiredViewAsType(source, R.id.conferences_view, "field 'conferencesView'", RecyclerView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConferencesPagerItem target = this.target;
    // After the first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conferencesView = null;
    target.avatar = null;
    target.userName = null;
    target.loading = null;
  }
}
