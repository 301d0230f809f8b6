/*
 * Pushes the quiz game creation screen for the given quiz, passing false as the second argument to
 * newInstance. Apart from its label and icon, that flag is the only difference from
 * HostQuizGameAction.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameCreateFragment
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.entities.Quiz

class MultiPlayerQuizGameAction(val quiz: Quiz) : NavigationAction(R.string.multi_player_quiz_game_action, R.drawable.multi_player_quiz_game_action) {
    override fun execute(navigation: MainActivity.Navigation) {
        navigation.push(QuizGameCreateFragment.newInstance(quiz, false), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST)
    }
}
