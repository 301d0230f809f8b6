/*
 * Menu entry that opens the sessions-by-date screen, shown only while the logged-in user's
 * conference has at least one date.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionsByDateFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.session.UserSession;

public class SessionsByTimeAction extends NavigationAction {

	public SessionsByTimeAction() {
		super(R.string.session_by_time_action, R.drawable.session_by_time_action);
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		navigation.push(SessionsByDateFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
	}

	@Override
	public boolean isVisible() {
		// The check goes through the UserSession singleton on every call, so the entry shows or
		// hides as the conference's date list changes. An empty date list hides the entry.
		return !UserSession.getDefault().getLoggedUser().getConference().getDates().isEmpty();
	}

}
