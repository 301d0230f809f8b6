/*
 * Menu entry that opens the account screen, built from its Companion factory and pushed with the
 * PUSH_CLEAR_KEEP_FIRST mode.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.account.AccountFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

public class ProfileAction extends NavigationAction {

    public ProfileAction() {
        super(R.string.profile_action, R.drawable.profile_action);
    }

    @Override public void execute(MainActivity.Navigation nav) {
        // Same push mode that the other screen actions in this package pass.
        nav.push(AccountFragment.Companion.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
