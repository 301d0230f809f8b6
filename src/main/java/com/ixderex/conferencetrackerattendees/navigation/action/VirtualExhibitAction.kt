/*
 * Opens the exhibit hall by pushing a new ExhibitHallFragment in PUSH_CLEAR_KEEP_FIRST mode, with
 * its title and icon fixed in the base constructor.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fragments.company.ExhibitHallFragment
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings

class VirtualExhibitAction : NavigationAction(
    R.string.virtual_exhibit_action,
    R.drawable.virtual_exhibit_action
) {
    override fun execute(navigation: MainActivity.Navigation) {
        navigation.push(ExhibitHallFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST)
    }

    /**
     * Visibility follows the VirtualExhibitEnabled conference setting, which is read again on each
     * call.
     */
    override fun isVisible(): Boolean {
        return ConferenceSettings.getBoolean("VirtualExhibitEnabled")
    }
}
