/*
 * Binds a section-header holder's title text and header view from its item view and clears both on
 * unbind. Both views are required, so a missing id fails at construction. Calling unbind twice
 * throws.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class PollsFragment$PollsAdapter$SectionViewHolder_ViewBinding implements Unbinder {
    private PollsFragment.PollsAdapter.SectionViewHolder target;

    public PollsFragment$PollsAdapter$SectionViewHolder_ViewBinding(PollsFragment.PollsAdapter.SectionViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The header is kept as a plain View because the adapter only changes its visibility.
        target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    }

    @Override public void unbind() {
        PollsFragment.PollsAdapter.SectionViewHolder target = this.target;
        // After the first unbind target is null, so a repeat call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.header = null;
    }
}
