/*
 * Opens the site notifications screen by pushing a new SiteNotificationsFragment in
 * PUSH_CLEAR_KEEP_FIRST mode; the title and icon are fixed in the base constructor.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fragments.sitenotification.SiteNotificationsFragment
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction

class SiteNotificationsAction : NavigationAction(
    R.string.site_notifications_action,
    R.drawable.site_notifications_action
) {
    override fun execute(navigation: MainActivity.Navigation) {
        navigation.push(SiteNotificationsFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST)
    }
}
