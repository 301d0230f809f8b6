/*
 * Menu entry for surveys. It is listed only when the "SurveysEnabled" setting is true, and it
 * opens one of two survey screens depending on the logged-in user's role.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.survey.MySurveysFragment;
import com.ixderex.conferencetrackerattendees.fragments.survey.SurveysFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;

public class SurveysAction extends NavigationAction {

	public SurveysAction() {
		super(R.string.surveys_action, R.drawable.surveys_action);
	}

	@Override
	public boolean isVisible() {
		return ConferenceSettings.getBoolean("SurveysEnabled");
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		// The role is read from the UserSession singleton each time the action runs. A user who
		// responds to "administrator" gets SurveysFragment, and any other user gets
		// MySurveysFragment built with Survey.SURVEY. Both are pushed with PUSH_CLEAR_KEEP_FIRST.
		if (UserSession.getDefault().getLoggedUser().respondsToRole("administrator")) {
			navigation.push(SurveysFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
		} else {
			navigation.push(MySurveysFragment.newInstance(Survey.SURVEY), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
		}
	}
	
}
