/*
 * Looks up a poll-type row's image and text views by id and stores them in the holder, failing if
 * either is missing or of the wrong class. unbind() clears the holder's view fields.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class PollCreationFragment$TypesAdapter$TypeHolder_ViewBinding implements Unbinder {
  private PollCreationFragment.TypesAdapter.TypeHolder target;

  public PollCreationFragment$TypesAdapter$TypeHolder_ViewBinding(
      PollCreationFragment.TypesAdapter.TypeHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    PollCreationFragment.TypesAdapter.TypeHolder target = this.target;
    // The target is nulled on the first call, so a second unbind() throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
