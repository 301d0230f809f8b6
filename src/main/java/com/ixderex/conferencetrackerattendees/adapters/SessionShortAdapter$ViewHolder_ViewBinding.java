/*
 * Looks up each row view of a SessionShortAdapter.ViewHolder by resource id in the source view,
 * stores it in the holder's fields, and clears those fields again in unbind. The constructor does
 * every lookup at once. Utils.findRequiredView and findRequiredViewAsType fail when a view is
 * missing or has the wrong type, and their error message names the field. The target reference is
 * the only state, and unbind nulls it so that a second unbind fails.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public final class SessionShortAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled. It stays set until unbind, where null marks that the
     * bindings are already cleared.
     */
    private SessionShortAdapter.ViewHolder target;

    public SessionShortAdapter$ViewHolder_ViewBinding(SessionShortAdapter.ViewHolder target, View source) {
        this.target = target;
        // trackView is looked up as a plain View with no type cast, because the adapter only sets
        // its background color.
        target.trackView = Utils.findRequiredView(source, R.id.track, "field 'trackView'");
        target.titleView = Utils.findRequiredViewAsType(
                source,
                R.id.title,
                "field 'titleView'",
                TextView.class
        );
        target.dateView = Utils.findRequiredViewAsType(
                source,
                R.id.date,
                "field 'dateView'",
                TextView.class
        );
        target.roomView = Utils.findRequiredViewAsType(
                source,
                R.id.room,
                "field 'roomView'",
                TextView.class
        );
        // tracksContainerView is also untyped, since the adapter only toggles its visibility.
        target.tracksContainerView = Utils.findRequiredView(
                source,
                R.id.tracks_container,
                "field 'tracksContainerView'"
        );
        target.tracksView = Utils.findRequiredViewAsType(
                source,
                R.id.tracks,
                "field 'tracksView'",
                TextView.class
        );
        target.bookmarkView = Utils.findRequiredViewAsType(
                source,
                R.id.bookmark,
                "field 'bookmarkView'",
                ImageButton.class
        );
    }

    @Override
    public void unbind() {
        SessionShortAdapter.ViewHolder target = this.target;
        // A second unbind fails loudly here instead of doing nothing, because the first call
        // nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.trackView = null;
        target.titleView = null;
        target.dateView = null;
        target.roomView = null;
        target.tracksContainerView = null;
        target.tracksView = null;
        target.bookmarkView = null;
        // Dropping the holder reference is what makes the check above fire on a repeat call.
        this.target = null;
    }
}
