/*
 * Binds a track row's checkbox into its view holder and clears it again through the Unbinder
 * contract.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.view.View;
import androidx.appcompat.widget.AppCompatCheckBox;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.ixderex.conferencetrackerattendees.R;

public final class TrackSelectionFragment$TrackAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TrackSelectionFragment.TrackAdapter.ViewHolder target;

    public TrackSelectionFragment$TrackAdapter$ViewHolder_ViewBinding(
        TrackSelectionFragment.TrackAdapter.ViewHolder target,
        View source
    ) {
        this.target = target;
        // Throws with a message naming titleView if the row layout has no R.id.title view of the
        // AppCompatCheckBox type.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title,
            "field 'titleView'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        TrackSelectionFragment.TrackAdapter.ViewHolder target = this.target;
        // A second unbind call throws, because target is nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;

        this.target = null;
    }
}
