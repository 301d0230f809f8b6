/*
 * Binds the recycler view and multiple-choice checkbox of ImageChoicePollCreationView and wires
 * the add button to onAddPressed, then undoes all of it on unbind. The button is kept in a field
 * so unbind can remove its listener.
 */
package com.ixderex.conferencetrackerattendees.views.polls;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class ImageChoicePollCreationView_ViewBinding implements Unbinder {
  private ImageChoicePollCreationView target;

  private View addView;

  @UiThread
  public ImageChoicePollCreationView_ViewBinding(ImageChoicePollCreationView target) {
    this(target, target);
  }

  @UiThread
  public ImageChoicePollCreationView_ViewBinding(final ImageChoicePollCreationView target, View source) {
    this.target = target;

    target.choicesView = Utils.findRequiredViewAsType(source, R.id.choices_view, "field 'choicesView'", RecyclerView.class);
    target.multipleChoiceView = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'multipleChoiceView'", AppCompatCheckBox.class);
    addView = Utils.findRequiredView(source, R.id.add, "method 'onAddPressed'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onAddPressed once.
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ImageChoicePollCreationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choicesView = null;
    target.multipleChoiceView = null;

    // Removing the listener drops the anonymous listener's reference to the target.
    addView.setOnClickListener(null);
    addView = null;
  }
}
