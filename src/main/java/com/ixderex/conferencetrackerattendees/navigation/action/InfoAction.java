package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.account.ConferenceFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the page of the logged user's conference. The title is the one that page shows.
 */
public class InfoAction extends NavigationAction {

    public InfoAction() {
        super(R.string.conference_info, R.drawable.info_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        navigation.push(ConferenceFragment.Companion.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
