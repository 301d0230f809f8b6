/*
 * Fills a poll-row view holder's fields from its item view and clears them again on unbind. The
 * name and answered views are bound as TextView and the switch as SwitchCompat. Divider and footer
 * are only toggled for visibility, so they stay plain Views. A second unbind throws.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class PollsFragment$PollsAdapter$PollViewHolder_ViewBinding implements Unbinder {
    private PollsFragment.PollsAdapter.PollViewHolder target;

    public PollsFragment$PollsAdapter$PollViewHolder_ViewBinding(PollsFragment.PollsAdapter.PollViewHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.answered = Utils.findRequiredViewAsType(source, R.id.answered, "field 'answered'", TextView.class);
        target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switchView'", SwitchCompat.class);
        // findRequiredView returns the view without a cast; a missing divider or footer id still
        // throws.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.footer = Utils.findRequiredView(source, R.id.footer, "field 'footer'");
    }

    @Override public void unbind() {
        PollsFragment.PollsAdapter.PollViewHolder target = this.target;
        // Guards against double release: once target is nulled, any further call fails here
        // instead of touching the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.answered = null;
        target.switchView = null;
        target.divider = null;
        target.footer = null;
    }
}
