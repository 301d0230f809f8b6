/*
 * Looks up the content area, avatar, title, subtitle and divider views inside a SectionAdapter
 * cell row, stores them on the CellHolder, and clears them again on unbind. The content area and
 * divider are fetched as plain views, while the others are checked against their types. Any
 * missing id throws at lookup time.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

public class SectionAdapter$CellHolder_ViewBinding implements Unbinder {
    private SectionAdapter.CellHolder target;

    public SectionAdapter$CellHolder_ViewBinding(SectionAdapter.CellHolder target, View view) {
        this.target = target;
        target.contentView = Utils.findRequiredView(view, R.id.content, "field 'contentView'");
        target.avatarView = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatarView'", AvatarImageView.class);
        target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitleView'", TextView.class);
        target.dividerView = Utils.findRequiredView(view, R.id.divider, "field 'dividerView'");
    }

    @Override
    public void unbind() {
        SectionAdapter.CellHolder target = this.target;
        // A null target means unbind already ran, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.avatarView = null;
        target.titleView = null;
        target.subtitleView = null;
        target.dividerView = null;
    }
}
