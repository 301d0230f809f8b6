/*
 * Attaches a notification row holder's avatar, title and subtitle views by id and detaches them
 * again. The constructor looks each view up in the given row view and fails if one is missing or
 * has another type; unbind then nulls the holder's three fields and forgets the holder.
 */
package com.ixderex.conferencetrackerattendees.fragments.sitenotification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

public final class SiteNotificationsFragment$SiteNotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SiteNotificationsFragment.SiteNotificationAdapter.ViewHolder target;

    public SiteNotificationsFragment$SiteNotificationAdapter$ViewHolder_ViewBinding(SiteNotificationsFragment.SiteNotificationAdapter.ViewHolder target,
            View view) {
        this.target = target;
        target.avatarView = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatarView'", AvatarImageView.class);
        target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        SiteNotificationsFragment.SiteNotificationAdapter.ViewHolder target = this.target;
        // A second unbind finds the holder already forgotten and throws, so each binding can be
        // cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.avatarView = null;
        target.titleView = null;
        target.subtitleView = null;
    }
}
