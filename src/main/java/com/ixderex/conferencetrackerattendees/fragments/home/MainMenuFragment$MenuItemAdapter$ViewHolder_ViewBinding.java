/*
 * Connects one menu grid cell's views to its holder fields and later clears them; the constructor
 * fills contentView, imageView and titleView by resource id, and unbind nulls all three.
 */
package com.ixderex.conferencetrackerattendees.fragments.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class MainMenuFragment$MenuItemAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private MainMenuFragment.MenuItemAdapter.ViewHolder target;
  
  public MainMenuFragment$MenuItemAdapter$ViewHolder_ViewBinding(MainMenuFragment.MenuItemAdapter.ViewHolder target, View view)
  {
    this.target = target;
    // findRequiredView fails when the id is not in the inflated cell, and the quoted field name
    // goes into that failure message.
    target.contentView = Utils.findRequiredView(view, R.id.content, "field 'contentView'");
    target.imageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
  }
 
  @Override
  public void unbind()
  {
    MainMenuFragment.MenuItemAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.contentView = null;
    target.imageView = null;
    target.titleView = null;
  }
}
