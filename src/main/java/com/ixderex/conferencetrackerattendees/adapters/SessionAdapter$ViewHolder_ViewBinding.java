/*
 * Fills the view fields of a SessionAdapter.ViewHolder by looking up each id under the given root
 * view, and clears them again on unbind. The constructor must run before unbind, which first drops
 * its target reference and then sets all ten fields to null. A second unbind call finds the target
 * already null and throws IllegalStateException. The Butter Knife lookups fail when an id is
 * missing, and the typed lookups also fail when the view has the wrong class.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Auto generated view binder for SessionAdapter.ViewHolder
 */
public final class SessionAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; null means unbind has already run.
     */
    private SessionAdapter.ViewHolder target;

    @Override
    public void unbind() {
        SessionAdapter.ViewHolder target = this.target;
        // Guards against double unbinding, since clearing the fields of a holder that is gone
        // would make no sense.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields so that any later call hits the guard above.
        this.target = null;
        target.dateView = null;
        target.trackView = null;
        target.titleView = null;
        target.presentersContainerView = null;
        target.presentersView = null;
        target.roomView = null;
        target.tracksContainerView = null;
        target.tracksView = null;
        target.bookmarkView = null;
        target.liveView = null;
    }

    public SessionAdapter$ViewHolder_ViewBinding(SessionAdapter.ViewHolder target, View source) {
        this.target = target;
        target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
        // The track and the two container views are declared as plain View, so they are looked up
        // without a type check.
        target.trackView = Utils.findRequiredView(source, R.id.track, "field 'trackView'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.presentersContainerView = Utils.findRequiredView(source, R.id.presenters_container, "field 'presentersContainerView'");
        target.presentersView = Utils.findRequiredViewAsType(source, R.id.presenters, "field 'presentersView'", TextView.class);
        target.roomView = Utils.findRequiredViewAsType(source, R.id.room, "field 'roomView'", TextView.class);
        target.tracksContainerView = Utils.findRequiredView(source, R.id.tracks_container, "field 'tracksContainerView'");
        target.tracksView = Utils.findRequiredViewAsType(source, R.id.tracks, "field 'tracksView'", TextView.class);
        target.bookmarkView = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'bookmarkView'", ImageButton.class);
        target.liveView = Utils.findRequiredViewAsType(source, R.id.live, "field 'liveView'", TextView.class);
    }
}
