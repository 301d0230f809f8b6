package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.map.MapsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;

public class MapsAction extends NavigationAction {

    public MapsAction() {
        super(R.string.maps_action, R.drawable.maps_action);
    }

    /**
     * Shown only when the conference setting MapsEnabled (ConferenceSettings.MAPS_ENABLED) is
     * true, in the drawer, the grid and the conference page alike.
     */
    @Override
    public boolean isVisible() {
        return ConferenceSettings.getBoolean("MapsEnabled");
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        navigation.push(MapsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
