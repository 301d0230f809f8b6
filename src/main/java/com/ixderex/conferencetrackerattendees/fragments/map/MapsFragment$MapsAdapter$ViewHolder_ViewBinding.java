/*
 * Binds a MapsFragment list row's image and text fields to the required views with ids image and
 * text, casting each to its field's type, and nulls both in unbind. unbind works only once: a
 * second call throws because target has already been cleared.
 */
package com.ixderex.conferencetrackerattendees.fragments.map;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MapsFragment$MapsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MapsFragment.MapsAdapter.ViewHolder target;

  public MapsFragment$MapsAdapter$ViewHolder_ViewBinding(MapsFragment.MapsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", SimpleDraweeView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MapsFragment.MapsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
