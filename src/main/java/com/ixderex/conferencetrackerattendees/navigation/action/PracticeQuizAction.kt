/*
 * Starts practice mode for one quiz. It sends a QuizTake request for the quiz and then opens the
 * practice activity.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import android.content.Intent

import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.activities.quiz.QuizActivity
import com.ixderex.conferencetrackerattendees.activities.quiz.QuizPracticeActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizTake
import com.ixderex.conferencetrackerattendees.services.entities.Quiz

class PracticeQuizAction(val quiz: Quiz) : NavigationAction(R.string.practice_quiz_action, R.drawable.practice_quiz_action) {
    override fun execute(navigation: MainActivity.Navigation) {
        // The request has no listener, so a failure goes unnoticed here and the activity opens
        // anyway. The quiz must have an id or the !! throws.
        Requester(QuizTake(quiz.id!!)).execute()
        val intent = Intent(navigation.context, QuizPracticeActivity::class.java)
        // The quiz reaches the activity through this shared static field, not through intent
        // extras, and it is assigned before startActivity.
        QuizActivity.quiz = quiz
        navigation.context.startActivity(intent)
    }
}
