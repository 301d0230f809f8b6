/*
 * Menu entry that opens a sessions list whose content comes from a WorkshopRegListWorkshop service
 * action, sets the list's subtitle to the "registered" string, and pushes it onto the main
 * navigation.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopRegListWorkshop;

public class SessionsByRegistrationAction extends NavigationAction {

	public SessionsByRegistrationAction() {
		super(R.string.sessions_by_registration_action, R.drawable.sessions_by_registration_action);
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		// Each run makes a new service action and a new fragment, so no list state carries over
		// from an earlier run.
		SessionsFragment sfrag = SessionsFragment.newInstance(new WorkshopRegListWorkshop());
		// The subtitle is set on the instance before it is pushed, and the string is looked up
		// through the navigation's context each time the action runs.
		sfrag.setSubtitle(navigation.getContext().getString(R.string.registered));
		navigation.push(sfrag, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
	}

}
