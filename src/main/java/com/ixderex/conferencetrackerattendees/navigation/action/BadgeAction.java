package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.dialog.BadgeDialog;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Shows the logged user's badge (with its QR code) in a bottom sheet over the current screen.
 */
public class BadgeAction extends NavigationAction {

    public BadgeAction() {
        super(R.string.badge_action, R.drawable.badge_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        new BadgeDialog(navigation.getContext()).show();
    }
}
