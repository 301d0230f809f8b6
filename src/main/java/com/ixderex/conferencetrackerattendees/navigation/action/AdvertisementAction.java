/*
 * Menu entry, titled and drawn with the advertisement_action resources, that opens
 * AdvertisementFragment when run.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.advertisement.AdvertisementFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the screen promoting the next event (the main menu footer).
 */
public class AdvertisementAction extends NavigationAction {

    public AdvertisementAction() {
        super(R.string.advertisement_action, R.drawable.advertisement_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        // AdvertisementFragment's factory sits on its Kotlin companion object, so Java reaches it
        // through Companion; the push mode matches the other menu entries.
        navigation.push(AdvertisementFragment.Companion.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
