package com.ixderex.conferencetrackerattendees.navigation.action

/**
 * Called after a block or unblock succeeded, so the screen can redraw its actions.
 */
interface BlockUserActionCallback {
    fun userBlockStatusChanged()
}
