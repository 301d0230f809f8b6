/*
 * Receives the answer editor's result: the edited answer, or null when the form was left empty.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer

interface QuizEditAnswerFragmentCallback {

    fun onAnswerChanged(answer: QuizAnswer? = null)

}
