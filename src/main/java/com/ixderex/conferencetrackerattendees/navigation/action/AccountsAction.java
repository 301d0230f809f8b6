/*
 * Menu entry, titled and drawn with the accounts_action resources, that opens AccountsFragment
 * when run.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.account.AccountsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Lists the accounts (one per conference) stored on this device.
 */
public class AccountsAction extends NavigationAction {

    public AccountsAction() {
        super(R.string.accounts_action, R.drawable.accounts_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        // Uses PUSH_CLEAR_KEEP_FIRST like the advertisement, announcements and appointments
        // entries, so these menu screens share one push mode.
        navigation.push(AccountsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
