/*
 * Binds the single title TextView of a SectionAdapter header row and clears it on unbind; a second
 * unbind throws because the target was already dropped.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class SectionAdapter$SectionHolder_ViewBinding implements Unbinder {
    private SectionAdapter.SectionHolder target;

    public SectionAdapter$SectionHolder_ViewBinding(SectionAdapter.SectionHolder target, View view) {
        this.target = target;
        // Throws if the header row has no view with this id or the view is not a TextView.
        target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        SectionAdapter.SectionHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
    }
}
