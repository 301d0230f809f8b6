package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.user.OrganizationContactsFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Lists the conference organizers (moderators). It is offered on the conference page, so the list
 * is pushed on top of it and back returns there.
 */
public class ContactOrganizerAction extends NavigationAction {

    public ContactOrganizerAction() {
        super(R.string.contact_organizer_action, R.drawable.contact_organizer_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        navigation.push(OrganizationContactsFragment.newInstance());
    }
}
