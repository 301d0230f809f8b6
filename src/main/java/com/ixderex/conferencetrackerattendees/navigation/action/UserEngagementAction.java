/*
 * Menu entry that pushes a new user engagement screen onto the main navigation. It is listed only
 * when the conference's "SocialActivityScoreEnabled" setting is true.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.user.UserEngagementFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;

public class UserEngagementAction extends NavigationAction {

    public UserEngagementAction() {
        super(R.string.user_engagement_action, R.drawable.user_engagement_action);
    }

    @Override
    public boolean isVisible() {
        // The flag is read on every visibility check, so turning the setting off removes the entry
        // the next time the menu asks.
        return ConferenceSettings.getBoolean("SocialActivityScoreEnabled");
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        navigation.push(UserEngagementFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
    
}
