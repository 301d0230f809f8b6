/*
 * Receives the quiz that a removal action has just deleted.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.services.entities.Quiz

interface RemoveQuizActionCallback {
    fun onQuizRemoved(quiz: Quiz?)
}
