/*
 * Menu entry that pushes a new speakers list onto the main navigation, using the speakers label
 * and icon for the menu.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.user.SpeakersFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

public class SpeakersAction extends NavigationAction {

	public SpeakersAction() {
		super(R.string.speakers_action, R.drawable.speakers_action);
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		// A new SpeakersFragment is made on each run and pushed with PUSH_CLEAR_KEEP_FIRST.
		navigation.push(SpeakersFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
	}

}
