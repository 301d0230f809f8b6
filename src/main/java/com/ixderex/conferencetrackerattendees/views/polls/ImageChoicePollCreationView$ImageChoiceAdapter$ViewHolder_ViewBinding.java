/*
 * Fills a ViewHolder's image, caption and remove-button fields from its item view, and nulls them
 * on unbind. The holder's constructor binds it this way before adding its text watcher.
 */
package com.ixderex.conferencetrackerattendees.views.polls;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class ImageChoicePollCreationView$ImageChoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageChoicePollCreationView.ImageChoiceAdapter.ViewHolder target;

  @UiThread
  public ImageChoicePollCreationView$ImageChoiceAdapter$ViewHolder_ViewBinding(ImageChoicePollCreationView.ImageChoiceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, with the quoted field
    // name in the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", EditText.class);
    target.removeView = Utils.findRequiredViewAsType(source, R.id.remove, "field 'removeView'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ImageChoicePollCreationView.ImageChoiceAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.removeView = null;
  }
}
