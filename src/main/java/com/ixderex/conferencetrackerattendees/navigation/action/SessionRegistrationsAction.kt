/*
 * Shows a dialog that lists the attendees registered for a session, using a request the dialog is
 * handed. Tapping an attendee fetches that user first and then pushes the attendee screen.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.dialog.UsersDialog
import com.ixderex.conferencetrackerattendees.fetchers.UserFetcher
import com.ixderex.conferencetrackerattendees.fragments.user.AttendeeFragment
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopRegListAttendees
import com.ixderex.conferencetrackerattendees.services.entities.Workshop

class SessionRegistrationsAction(
    val session: Workshop
) : NavigationAction(R.string.registrations, R.drawable.people_action) {
    lateinit var navigation: MainActivity.Navigation

    override fun execute(navigation: MainActivity.Navigation) {
        UsersDialog(navigation.context).setTitle(R.string.registrations)
            .setCallback(object : UsersDialog.Callback {
                override fun onUserClick(user: User) {
                    // The pushed screen is built from the user tapped in the list and happens
                    // inside the fetch completion block, so the screen opens only after the fetch
                    // finishes.
                    UserFetcher(navigation).fetch(user.id) { navigation.push(AttendeeFragment.newInstance(user)) }
                }
            }).show(WorkshopRegListAttendees(session.id))
    }
}
