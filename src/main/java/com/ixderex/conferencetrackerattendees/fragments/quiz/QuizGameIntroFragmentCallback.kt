/*
 * Lets the intro screen's owner learn when preloading has finished.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

interface QuizGameIntroFragmentCallback {
    fun onIntroFinished(fragment: QuizGameIntroFragment)
}
