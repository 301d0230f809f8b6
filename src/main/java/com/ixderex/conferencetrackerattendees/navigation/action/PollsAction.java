package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.survey.MySurveysFragment;
import com.ixderex.conferencetrackerattendees.fragments.survey.PollsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;

public class PollsAction extends NavigationAction {

    public PollsAction() {
        super(R.string.polls_action, R.drawable.polls_action);
    }

    /**
     * Shown only when the conference setting PollsEnabled (ConferenceSettings.POLLS_ENABLED) is
     * true.
     */
    @Override
    public boolean isVisible() {
        return ConferenceSettings.getBoolean("PollsEnabled");
    }

    /**
     * Administrators create and publish polls; every other user answers the polls meant for them.
     */
    @Override
    public void execute(MainActivity.Navigation navigation) {
        if (UserSession.getDefault().getLoggedUser().respondsToRole("administrator")) {
            navigation.push(PollsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
        } else {
            navigation.push(MySurveysFragment.newInstance(Survey.POLL), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
        }
    }
}
