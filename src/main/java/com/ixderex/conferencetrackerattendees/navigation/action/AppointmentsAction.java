/*
 * Menu entry, titled and drawn with the appointments_action resources, that opens
 * AppointmentsFragment when run.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.appointment.AppointmentsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the current user's appointments grouped by status.
 */
public class AppointmentsAction extends NavigationAction {

    public AppointmentsAction() {
        super(R.string.appointments_action, R.drawable.appointments_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        // Pushed with PUSH_CLEAR_KEEP_FIRST, the same mode the accounts, advertisement and
        // announcements entries pass to navigation.
        navigation.push(AppointmentsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
