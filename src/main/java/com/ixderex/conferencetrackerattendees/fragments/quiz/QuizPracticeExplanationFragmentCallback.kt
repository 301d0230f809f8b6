/*
 * A single hook that fires when the user closes the practice explanation sheet.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

interface QuizPracticeExplanationFragmentCallback {
    fun onExplanationEnded()
}
