/*
 * Looks up the network button of one social-network row by id and stores it in the row's holder;
 * unbind later clears it. Only the first unbind works, because the binding forgets its holder and
 * a second call throws.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class SocialNetworksView$NetworksAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SocialNetworksView.NetworksAdapter.ViewHolder target;

    public SocialNetworksView$NetworksAdapter$ViewHolder_ViewBinding(SocialNetworksView.NetworksAdapter.ViewHolder target, View source) {
        this.target = target;

        // ButterKnife fails here if the row has no view with this id or that view is not an
        // ImageButton.
        target.networkView = Utils.findRequiredViewAsType(source, R.id.network, "field 'networkView'", ImageButton.class);
    }

    @Override
    public void unbind() {
        SocialNetworksView.NetworksAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Dropped before the holder's field is cleared, so a repeated unbind hits the null check
        // above.
        this.target = null;

        target.networkView = null;
    }

}
