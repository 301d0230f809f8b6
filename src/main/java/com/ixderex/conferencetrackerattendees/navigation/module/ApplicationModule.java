/*
 * Defines the drawer group titled with the application name and holding six app-level actions. The
 * order of the addAction calls is the order of the items in the submenu, because the binder walks
 * the action list as stored.
 */
package com.ixderex.conferencetrackerattendees.navigation.module;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.navigation.action.AboutAction;
import com.ixderex.conferencetrackerattendees.navigation.action.AccountsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.HelpAction;
import com.ixderex.conferencetrackerattendees.navigation.action.LogoutAction;
import com.ixderex.conferencetrackerattendees.navigation.action.SettingsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.SiteNotificationsAction;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationModule;

public class ApplicationModule extends NavigationModule {
    public ApplicationModule() {
        // The one-argument constructor passes NONE, so this submenu gets no icon.
        super(R.string.app_name);
        this.addAction(new AboutAction());
        this.addAction(new SiteNotificationsAction());
        this.addAction(new SettingsAction());
        this.addAction(new HelpAction());
        this.addAction(new AccountsAction());
        this.addAction(new LogoutAction());
    }
}
