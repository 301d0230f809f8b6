/*
 * Binds a section row of ExhibitHallFragment's exhibitors adapter by looking up the point view and
 * the title TextView in the source view and storing them in the holder. unbind clears them and may
 * run only once.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class ExhibitHallFragment$ExhibitorsAdapter$SectionViewHolder_ViewBinding implements Unbinder {
    private ExhibitHallFragment.ExhibitorsAdapter.SectionViewHolder target;

    public ExhibitHallFragment$ExhibitorsAdapter$SectionViewHolder_ViewBinding(ExhibitHallFragment.ExhibitorsAdapter.SectionViewHolder target, View source) {
        this.target = target;

        // ButterKnife's findRequiredView fails if R.id.point is not in source. The string names
        // the field in that error.
        target.point = Utils.findRequiredView(source, R.id.point, "field 'point'");
        // This also casts the found view to TextView, so the layout must use a TextView for this
        // id.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        ExhibitHallFragment.ExhibitorsAdapter.SectionViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the reference first means any later unbind hits the guard above and throws.
        this.target = null;
        target.point = null;
        target.title = null;
    }
}
