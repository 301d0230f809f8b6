/*
 * Connects one row holder of the social networks list to the views inside that row. The
 * constructor fills the holder's two fields from the row view, and unbind sets them back to null,
 * after which the holder no longer refers to the row.
 */
package com.ixderex.conferencetrackerattendees.fragments.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds a network row's icon and its profile field by id.
 */
public class SocialNetworksFragment$NetworksAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SocialNetworksFragment.NetworksAdapter.ViewHolder target;

    public SocialNetworksFragment$NetworksAdapter$ViewHolder_ViewBinding(SocialNetworksFragment.NetworksAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws during binding if the row lacks the id or the view has another type,
        // and the quoted field name shows which one failed.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.profileView = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profileView'", EditText.class);
    }

    @Override
    public void unbind() {
        SocialNetworksFragment.NetworksAdapter.ViewHolder target = this.target;
        // A binding can be cleared once; a second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.profileView = null;
    }
}
