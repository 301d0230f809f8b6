/*
 * Finds the five views of a UsersAdapter.ViewHolder row by id, casts each to its expected type and
 * stores it in the holder, then clears them all in unbind. Lookups happen once, in the
 * constructor, and a missing or mistyped view fails there with the field name in the message. The
 * held target shows whether the bindings are still live.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

public final class UsersAdapter$ViewHolder_ViewBinding implements Unbinder {
    private UsersAdapter.ViewHolder target;

    public UsersAdapter$ViewHolder_ViewBinding(UsersAdapter.ViewHolder target, View source) {
        this.target = target;
        // avatar is cast to AvatarImageView so that the adapter can call setAvatar on it.
        target.avatar = Utils.findRequiredViewAsType(
                source,
                R.id.avatar,
                "field 'avatar'",
                AvatarImageView.class
        );
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.description = Utils.findRequiredViewAsType(
                source,
                R.id.description,
                "field 'description'",
                TextView.class
        );
        target.bookmark = Utils.findRequiredViewAsType(
                source,
                R.id.bookmark,
                "field 'bookmark'",
                ImageButton.class
        );
        target.blockedView = Utils.findRequiredViewAsType(
                source,
                R.id.blocked_indicator_view,
                "field 'blockedView'",
                ImageView.class
        );
    }

    @Override
    public void unbind() {
        UsersAdapter.ViewHolder target = this.target;
        // A repeat unbind throws, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.avatar = null;
        target.name = null;
        target.description = null;
        target.bookmark = null;
        target.blockedView = null;
        // Clearing the reference arms the check above for any later call.
        this.target = null;
    }
}
