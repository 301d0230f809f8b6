package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.services.entities.Quiz

/**
 * Called after the edit screen saved the quiz, with the quiz the server returned.
 */
interface EditQuizActionCallback {
    fun onQuizChanged(quiz: Quiz)
}
