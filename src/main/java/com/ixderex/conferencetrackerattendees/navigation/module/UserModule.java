/*
 * Defines the drawer group of the signed-in attendee's own pages, with eight actions from profile
 * through resources listed in display order.
 */
package com.ixderex.conferencetrackerattendees.navigation.module;

import com.ixderex.conferencetrackerattendees.navigation.action.BadgeAction;
import com.ixderex.conferencetrackerattendees.navigation.action.MyLogsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.MyNotesAction;
import com.ixderex.conferencetrackerattendees.navigation.action.MyTicketsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.ProfileAction;
import com.ixderex.conferencetrackerattendees.navigation.action.ResourcesAction;
import com.ixderex.conferencetrackerattendees.navigation.action.SelfSignInAction;
import com.ixderex.conferencetrackerattendees.navigation.action.SessionsByRegistrationAction;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationModule;
import com.ixderex.conferencetrackerattendees.session.UserSession;

public class UserModule extends NavigationModule {
    public UserModule() {
        // The group is titled with the logged user's full name, read when the module is built, so
        // rebinding after an account switch picks up the new name. A null logged user makes this
        // constructor throw NullPointerException, and no icon is set.
        super(UserSession.getDefault().getLoggedUser().getFullName());
        this.addAction(new ProfileAction());
        this.addAction(new BadgeAction());
        this.addAction(new SelfSignInAction());
        this.addAction(new MyLogsAction());
        this.addAction(new SessionsByRegistrationAction());
        this.addAction(new MyTicketsAction());
        this.addAction(new MyNotesAction());
        this.addAction(new ResourcesAction());
    }
}
