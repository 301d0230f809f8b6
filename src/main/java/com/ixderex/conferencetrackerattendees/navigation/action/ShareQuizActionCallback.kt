/*
 * Listener that ShareQuizAction calls after a quiz's new visibility has been saved.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

interface ShareQuizActionCallback {
    fun onQuizVisibilityChanged()
}
