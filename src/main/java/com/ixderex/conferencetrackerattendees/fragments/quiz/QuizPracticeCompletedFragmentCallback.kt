/*
 * Receives taps on the practice-completed screen's two action buttons.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

interface QuizPracticeCompletedFragmentCallback {
    fun onPrimaryActionPressed()
    fun onSecondaryActionPressed()
}
