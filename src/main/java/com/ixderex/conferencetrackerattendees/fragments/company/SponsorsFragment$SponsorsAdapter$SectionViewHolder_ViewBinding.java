/*
 * Binds a sponsor section header's views to its holder. The constructor looks up the point view
 * and the title TextView in the inflated row and stores them on the holder. unbind clears both
 * fields and the stored holder, so a second call throws IllegalStateException.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class SponsorsFragment$SponsorsAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private SponsorsFragment.SponsorsAdapter.SectionViewHolder target;

  public SponsorsFragment$SponsorsAdapter$SectionViewHolder_ViewBinding(SponsorsFragment.SponsorsAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView fails with a message naming the field if the layout has no R.id.point.
    target.point = Utils.findRequiredView(source, R.id.point, "field 'point'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SponsorsFragment.SponsorsAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.point = null;
    target.title = null;
  }
}
