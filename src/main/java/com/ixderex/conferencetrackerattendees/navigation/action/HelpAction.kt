/*
 * Opens the attendee help page in whatever app handles web links.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import android.content.Intent
import android.net.Uri

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction

class HelpAction : NavigationAction(R.string.help_action, R.drawable.help_action) {
    override fun execute(navigation: MainActivity.Navigation) {
        // The address is fixed, so every tap opens the same page. startActivity throws
        // ActivityNotFoundException if no installed app can view it.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.help-center.example/docs/doku.php/conferenceattendee/2/attendee"))
        navigation.context.startActivity(browserIntent)
    }
}
