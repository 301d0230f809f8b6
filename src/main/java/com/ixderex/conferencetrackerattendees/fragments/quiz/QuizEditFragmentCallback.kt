/*
 * Contract for handing a saved Quiz back to the listener.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import com.ixderex.conferencetrackerattendees.services.entities.Quiz

interface QuizEditFragmentCallback {

    fun onQuizSaved(quiz: Quiz)
}
