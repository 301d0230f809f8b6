/*
 * Connects an action bar item's view holder fields to the divider, title and image views inside
 * its row, and later disconnects them. The constructor fills all three fields from the given
 * source view at once. unbind clears those fields and the stored target, so a binding can be
 * unbound only once.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds an action bar item's divider, title and image. The divider is a plain View, so it is not
 * type-checked.
 */
public final class ActionBarView$ActionBarItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ActionBarView.ActionBarItemAdapter.ViewHolder target;

    public ActionBarView$ActionBarItemAdapter$ViewHolder_ViewBinding(ActionBarView.ActionBarItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws when R.id.divider is missing from source, so a row layout
        // without it fails here at bind time, not on first use.
        target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ActionBarView.ActionBarItemAdapter.ViewHolder target = this.target;
        // The target is cleared on the first call, so a second unbind lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dividerView = null;
        target.titleView = null;
        target.imageView = null;
    }
}
