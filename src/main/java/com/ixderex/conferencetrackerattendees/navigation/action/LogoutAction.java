package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Signs out of every account: the application wipes the session, database and storage and opens
 * the login screen in a new task.
 */
public class LogoutAction extends NavigationAction {

    public LogoutAction() {
        super(R.string.logout_action, R.drawable.logout_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        AttendeesApplication.getInstance().logout();
    }
}
