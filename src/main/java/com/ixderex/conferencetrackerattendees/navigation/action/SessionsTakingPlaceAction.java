/*
 * Menu entry that builds a sessions list from a WorkshopList action constructed with true, uses
 * the entry's own label as the list subtitle, and pushes it onto the main navigation.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList;

public class SessionsTakingPlaceAction extends NavigationAction {

	public SessionsTakingPlaceAction() {
		super(R.string.session_taking_place_action, R.drawable.session_taking_place_action);
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		SessionsFragment sfrag = SessionsFragment.newInstance(new WorkshopList(true));
		// The subtitle reuses the session_taking_place_action string, so the screen heading
		// matches the menu text the user tapped.
		sfrag.setSubtitle(navigation.getContext().getString(R.string.session_taking_place_action));
		navigation.push(sfrag, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
	}

}
