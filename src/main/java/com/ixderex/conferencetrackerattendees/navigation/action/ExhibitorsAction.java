/*
 * Menu action that opens the exhibitor list. It uses PUSH_CLEAR_KEEP_FIRST, the same push mode
 * InfoAction uses, instead of ContactOrganizerAction's plain push.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.company.ExhibitorsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the searchable exhibitor list.
 */
public class ExhibitorsAction extends NavigationAction {

    public ExhibitorsAction() {
        super(R.string.exhibitors_action, R.drawable.exhibitors_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        // Each tap builds a new fragment.
        navigation.push(ExhibitorsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
