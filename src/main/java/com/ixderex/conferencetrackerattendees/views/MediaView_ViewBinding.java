/*
 * Connects MediaView's video, image and file fields to its child views by id, throwing if any view
 * is missing or of the wrong type; unbind clears the fields once and throws if called again.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MediaView_ViewBinding implements Unbinder {
  private MediaView target;

  public MediaView_ViewBinding(MediaView target) {
    // Uses the target view as the root to search for children.
    this(target, target);
  }

  public MediaView_ViewBinding(MediaView target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoView'", VideoPlayer.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", SimpleDraweeView.class);
    target.fileView = Utils.findRequiredViewAsType(source, R.id.file, "field 'fileView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.videoView = null;
    target.imageView = null;
    target.fileView = null;
  }
}
