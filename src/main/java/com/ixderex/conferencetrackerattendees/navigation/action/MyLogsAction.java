package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.logs.LogsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the current user's attendance log. The title is the one the log screen shows.
 */
public class MyLogsAction extends NavigationAction {

    public MyLogsAction() {
        super(R.string.my_attendance_action, R.drawable.my_logs_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        navigation.push(LogsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
