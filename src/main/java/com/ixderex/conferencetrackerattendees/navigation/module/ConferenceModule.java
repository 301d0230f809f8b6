/*
 * Defines the drawer group for conference content, titled with the logged user's conference title,
 * and lists eight actions in display order.
 */
package com.ixderex.conferencetrackerattendees.navigation.module;

import com.ixderex.conferencetrackerattendees.navigation.action.AnnouncementsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.ExhibitorsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.InfoAction;
import com.ixderex.conferencetrackerattendees.navigation.action.MapsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.SessionsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.SpeakersAction;
import com.ixderex.conferencetrackerattendees.navigation.action.SponsorsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.VirtualExhibitAction;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationModule;
import com.ixderex.conferencetrackerattendees.session.UserSession;

public class ConferenceModule extends NavigationModule {
    public ConferenceModule() {
        // The title is read from the session whenever the module is constructed, which happens on
        // every menu bind. The call chain dereferences each result, so it needs a logged user with
        // a conference. No icon is set.
        super(UserSession.getDefault().getLoggedUser().getConference().getTitle());
        this.addAction(new SessionsAction());
        this.addAction(new SpeakersAction());
        this.addAction(new SponsorsAction());
        this.addAction(new ExhibitorsAction());
        this.addAction(new VirtualExhibitAction());
        this.addAction(new AnnouncementsAction());
        this.addAction(new InfoAction());
        this.addAction(new MapsAction());
    }
}
