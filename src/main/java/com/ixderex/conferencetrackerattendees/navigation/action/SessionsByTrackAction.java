/*
 * Menu entry that opens the tracks screen. It pushes the same TracksFragment as TracksAction, but
 * it overrides visibility so that it takes no settings flag into account.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.workshop.TracksFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

public class SessionsByTrackAction extends NavigationAction {

	public SessionsByTrackAction() {
		super(R.string.session_by_track_action, R.drawable.tracks_action);
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		navigation.push(TracksFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
	}

	@Override
	public boolean isVisible() {
		// Returns true with no setting or session check, so the entry stays listed even when
		// "SessionTrackEnabled" is off.
		return true;
	}

}
