/*
 * Binds the three views of a date cell's view holder by id and clears them again on unbind. The
 * constructor looks up day, month and container in the given item view and fails if any is missing
 * or of the wrong type. Unbind nulls those fields and the stored target.
 */
package com.ixderex.conferencetrackerattendees.fragments.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class ConferenceFragment$DatesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ConferenceFragment.DatesAdapter.ViewHolder target;

    public ConferenceFragment$DatesAdapter$ViewHolder_ViewBinding(ConferenceFragment.DatesAdapter.ViewHolder target, View view) {
        this.target = target;

        target.day = Utils.findRequiredViewAsType(view, R.id.day, "field 'day'", TextView.class);
        target.month = Utils.findRequiredViewAsType(view, R.id.month, "field 'month'", TextView.class);
        target.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ConferenceFragment.DatesAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of being
        // ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.day = null;
        target.month = null;
        target.container = null;

        this.target = null;
    }
}
