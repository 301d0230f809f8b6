/*
 * Defines the social drawer group with people, messages and appointments actions in that order,
 * titled from a string resource and without an icon. It is left out of the drawer if none of its
 * actions is visible.
 */
package com.ixderex.conferencetrackerattendees.navigation.module;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.navigation.action.AppointmentsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.MessagesAction;
import com.ixderex.conferencetrackerattendees.navigation.action.PeopleAction;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationModule;

public class SocialModule extends NavigationModule {
    public SocialModule() {
        super(R.string.social_module);
        this.addAction(new PeopleAction());
        this.addAction(new MessagesAction());
        this.addAction(new AppointmentsAction());
    }
}
