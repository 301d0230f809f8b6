/*
 * Tracks menu entry, listed only when the "SessionTrackEnabled" setting is true. It opens the same
 * TracksFragment as SessionsByTrackAction, which has no such setting check.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.workshop.TracksFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;

public class TracksAction extends NavigationAction {

	public TracksAction() {
		super(R.string.tracks_action, R.drawable.tracks_action);
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		// A new TracksFragment is made on each run and pushed with PUSH_CLEAR_KEEP_FIRST.
		navigation.push(TracksFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
	}

	@Override
	public boolean isVisible() {
		return ConferenceSettings.getBoolean("SessionTrackEnabled");
	}

}
