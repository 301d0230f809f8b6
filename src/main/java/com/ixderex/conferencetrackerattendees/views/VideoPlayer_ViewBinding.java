/*
 * Binds VideoPlayer's player, play button and preview views, and sends debounced play-button
 * clicks to playOnClick. The play button is stored separately so unbind can remove its listener
 * after nulling the fields; a second unbind throws IllegalStateException.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;

public final class VideoPlayer_ViewBinding implements Unbinder {
  private VideoPlayer target;

  private View playClickView;

  public VideoPlayer_ViewBinding(VideoPlayer target) {
    this(target, target);
  }

  public VideoPlayer_ViewBinding(final VideoPlayer target, View source) {
    this.target = target;

    View view;
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerView'", PlayerView.class);
    // One lookup serves both the playView field and the click listener; castView throws if the
    // view is not an ImageButton.
    target.playView = Utils.castView(view = Utils.findRequiredView(source, R.id.play, "field 'playView' and method 'playOnClick'"), R.id.play, "field 'playView'", ImageButton.class);
    playClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.playOnClick();
      }
    });
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'previewView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    VideoPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.playView = null;
    target.previewView = null;

    // Removing the listener stops the button from holding a reference to the unbound target.
    playClickView.setOnClickListener(null);
    playClickView = null;
  }
}
