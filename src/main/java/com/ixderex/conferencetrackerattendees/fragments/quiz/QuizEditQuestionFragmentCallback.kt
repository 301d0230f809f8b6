/*
 * Hook through which the question editor returns its edited, validated question.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion

interface QuizEditQuestionFragmentCallback {

    fun onQuestionChanged(question: QuizQuestion)
}
