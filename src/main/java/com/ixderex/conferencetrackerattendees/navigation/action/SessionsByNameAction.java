package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionSearchFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the same search screen as SessionSearchAction, only under a different menu title and icon.
 */
public class SessionsByNameAction extends NavigationAction {

    public SessionsByNameAction() {
        super(R.string.session_by_name_action, R.drawable.session_by_name_action);
    }

    @Override public void execute(MainActivity.Navigation nav) {
        nav.push(SessionSearchFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
