package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionSearchFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the session search screen, with the same push mode as the other screen actions.
 */
public class SessionSearchAction extends NavigationAction {

    public SessionSearchAction() {
        super(R.string.search_session_action, R.drawable.session_search_action);
    }

    @Override public void execute(MainActivity.Navigation nav) {
        nav.push(SessionSearchFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
