/*
 * Looks up a section row's title view once, when the holder is built, and clears the reference in
 * unbind(); a second unbind() throws because target is already null.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds the section header's title; the lookup throws if it is missing or not a TextView.
 */
public class ActionsAdapter$SectionHolder_ViewBinding implements Unbinder {
    private ActionsAdapter.SectionHolder target;

    public ActionsAdapter$SectionHolder_ViewBinding(ActionsAdapter.SectionHolder target, View view) {
        this.target = target;
        // The message names the field, so a failed lookup says which field it was.
        target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        ActionsAdapter.SectionHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
    }
}
