/*
 * Connects MediaInputView's fields to its child views and sends clicks on the media and edit views
 * to onMediaPressed and onEditPressed. Each required-view lookup throws if the id is missing or
 * the view has the wrong type. unbind reverses all of this and may be called once only.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class MediaInputView_ViewBinding implements Unbinder {
  private MediaInputView target;

  /**
   * Holds the clickable media view so unbind can remove its listener after the target's fields are
   * cleared.
   */
  private View view7f0a01a7;

  private View view7f0a00f0;

  public MediaInputView_ViewBinding(MediaInputView target) {
    // Uses the target view as the root to search for children.
    this(target, target);
  }

  public MediaInputView_ViewBinding(final MediaInputView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.media, "field 'mediaView' and method 'onMediaPressed'");
    target.mediaView = Utils.castView(view, R.id.media, "field 'mediaView'", MediaView.class);
    view7f0a01a7 = view;
    // The debouncing listener drops rapid repeated clicks, so one burst of taps calls
    // onMediaPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMediaPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "field 'editView' and method 'onEditPressed'");
    target.editView = view;
    view7f0a00f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditPressed();
      }
    });
    target.legendContainer = Utils.findRequiredView(source, R.id.legend_container, "field 'legendContainer'");
    target.inputImageView = Utils.findRequiredViewAsType(source, R.id.input_image, "field 'inputImageView'", ImageView.class);
    target.inputTextView = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputTextView'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MediaInputView target = this.target;
    // A second unbind throws, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaView = null;
    target.editView = null;
    target.legendContainer = null;
    target.inputImageView = null;
    target.inputTextView = null;
    target.loadingView = null;

    // The listeners are removed through the stored views, since the target's fields were just set
    // to null.
    view7f0a01a7.setOnClickListener(null);
    view7f0a01a7 = null;
    view7f0a00f0.setOnClickListener(null);
    view7f0a00f0 = null;
  }
}
