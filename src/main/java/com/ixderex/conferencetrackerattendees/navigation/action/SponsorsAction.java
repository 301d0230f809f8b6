/*
 * Menu entry for the sponsors list. It is listed only when the conference's "SponsorsEnabled"
 * setting is true, and running it pushes a new SponsorsFragment.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.company.SponsorsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;

public class SponsorsAction extends NavigationAction {

	public SponsorsAction() {
		super(R.string.sponsors_action, R.drawable.sponsors_action);
	}

	@Override
	public boolean isVisible() {
		// The setting is read on every visibility check, so the entry follows the current
		// conference settings.
		return ConferenceSettings.getBoolean("SponsorsEnabled");
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		navigation.push(SponsorsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
	}

}
