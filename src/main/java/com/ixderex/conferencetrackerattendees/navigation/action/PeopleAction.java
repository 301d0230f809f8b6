package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.user.PeopleFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the attendee directory (and the engagement ranking tab when it is enabled).
 */
public class PeopleAction extends NavigationAction {

    public PeopleAction() {
        super(R.string.people_action, R.drawable.people_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        navigation.push(PeopleFragment.Companion.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
