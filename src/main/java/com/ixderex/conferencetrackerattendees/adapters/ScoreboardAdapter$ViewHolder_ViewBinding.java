/*
 * Fills the five view fields of a ScoreboardAdapter.ViewHolder by looking up the avatar, title,
 * subtitle, rank and points views by id inside one row view, and clears them on unbind. Each
 * lookup throws if the id is missing from the row or the view has another type, so a layout
 * mismatch fails when the holder is created.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

public final class ScoreboardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ScoreboardAdapter.ViewHolder target;

    public ScoreboardAdapter$ViewHolder_ViewBinding(ScoreboardAdapter.ViewHolder target, View view) {
        this.target = target;
        target.avatarView = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatarView'", AvatarImageView.class);
        target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitleView'", TextView.class);
        target.rankView = Utils.findRequiredViewAsType(view, R.id.rank, "field 'rankView'", TextView.class);
        target.pointsView = Utils.findRequiredViewAsType(view, R.id.points, "field 'pointsView'", TextView.class);
    }

    @Override
    public void unbind() {
        ScoreboardAdapter.ViewHolder target = this.target;
        // Unbind works only once: the target is dropped before the fields are cleared, so a second
        // call finds null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarView = null;
        target.titleView = null;
        target.subtitleView = null;
        target.rankView = null;
        target.pointsView = null;
    }
}
