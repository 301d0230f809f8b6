package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionsDashboardFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the sessions dashboard through its Companion factory, with the same push mode as the
 * other actions.
 */
public class SessionsAction extends NavigationAction {

    public SessionsAction() {
        super(R.string.sessions_action, R.drawable.sessions_action);
    }

    @Override public void execute(MainActivity.Navigation nav) {
        nav.push(SessionsDashboardFragment.Companion.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
