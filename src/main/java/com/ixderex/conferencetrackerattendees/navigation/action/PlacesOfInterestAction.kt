/*
 * Opens a web search for places near a given address in whatever app handles web links.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import android.content.Intent
import android.net.Uri

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction

class PlacesOfInterestAction(val address: String) : NavigationAction(R.string.places_of_interest_action, R.drawable.places_of_interest_action) {
    override fun execute(navigation: MainActivity.Navigation) {
        // The address is percent-encoded so spaces and reserved characters stay inside the query
        // value, for example 12 Main St becomes 12%20Main%20St.
        val url = "http://www.yelp.com/search?find_loc=${Uri.encode(address)}"
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        navigation.context.startActivity(browserIntent)
    }
}
