/*
 * Menu entry that, when run, pushes a new rooms list onto the main navigation; its label and icon
 * resources go to the base constructor.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.room.RoomsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

public class SessionsByPlaceAction extends NavigationAction {

	public SessionsByPlaceAction() {
		super(R.string.session_by_place_action, R.drawable.session_by_place_action);
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		// A new RoomsFragment is built on each run and pushed with PUSH_CLEAR_KEEP_FIRST, the mode
		// every entry in this package uses.
		navigation.push(RoomsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
	}

}
