/*
 * Pushes the quiz game creation screen for one quiz, passing true as the second argument to
 * newInstance. It differs from MultiPlayerQuizGameAction only in that flag and in its label and
 * icon.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameCreateFragment
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.entities.Quiz

class HostQuizGameAction(val quiz: Quiz) : NavigationAction(R.string.host_quiz_game_action, R.drawable.host_quiz_game_action) {
    override fun execute(navigation: MainActivity.Navigation) {
        navigation.push(QuizGameCreateFragment.newInstance(quiz, true), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST)
    }
}
