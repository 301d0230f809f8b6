/*
 * Pushes the ticket list fragment with the same push mode as the other menu actions. isVisible
 * reads the session's logged-in user each time it is called, so the entry appears only while that
 * user is an attendee.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fragments.prize.MyTicketsFragment
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.session.UserSession

class MyTicketsAction : NavigationAction(R.string.my_tickets_action, R.drawable.my_tickets_action) {
    override fun execute(navigation: MainActivity.Navigation) {
        navigation.push(MyTicketsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST)
    }

    /*
        Settings
     */

    override fun isVisible() = UserSession.getDefault().loggedUser.isAttendee
}
