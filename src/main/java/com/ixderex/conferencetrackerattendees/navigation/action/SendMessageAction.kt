/*
 * Opens the messages screen for a user. When either the user or the constructor flag marks an
 * exhibitor, it first reports the start of a chat with the user's company.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fragments.message.MessagesFragment
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyStartChat

class SendMessageAction(
    val user: User,
    private val isExhibitor: Boolean = false
) : NavigationAction(R.string.send_message, R.drawable.messages_action) {
    public override fun execute(navigation: MainActivity.Navigation) {
        // Either flag is enough. For example, a user whose isExhibitor is false still triggers the
        // report when the action was built with isExhibitor = true.
        if (user.isExhibitor || isExhibitor) {
            sendLog()
        }
        // The push does not wait for the report, and no listener is given to that request, so its
        // outcome changes nothing here.
        navigation.push(MessagesFragment.newInstance(user))
    }

    // Tells the server that a chat with the user's company was started
    private fun sendLog() {
        // A user with no company sends no report.
        user.company?.let {
            Requester(CompanyStartChat(it.id)).execute()
        }
    }
}
