/*
 * Menu entry, titled and drawn with the announcements_action resources, that opens
 * AnnouncementsFragment when run.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.announcement.AnnouncementsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the announcements sent to the current user.
 */
public class AnnouncementsAction extends NavigationAction {

    public AnnouncementsAction() {
        super(R.string.announcements_action, R.drawable.announcements_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        // Pushed with PUSH_CLEAR_KEEP_FIRST, the same mode the accounts, advertisement and
        // appointments entries pass to navigation.
        navigation.push(AnnouncementsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
