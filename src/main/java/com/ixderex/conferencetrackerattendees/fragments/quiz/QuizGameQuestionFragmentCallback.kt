/*
 * Receives a question's events: a submission with chosen answers and elapsed seconds, a countdown
 * expiry with the current selections, and the end after results are shown.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion

interface QuizGameQuestionFragmentCallback {

    fun onQuestionSubmitted(question: QuizQuestion, answers: List<QuizAnswer>, seconds: Int)

    fun onQuestionExpired(question: QuizQuestion, answers: List<QuizAnswer>)

    fun onQuestionEnded()
}
