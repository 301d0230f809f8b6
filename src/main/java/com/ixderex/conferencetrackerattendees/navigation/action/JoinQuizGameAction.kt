/*
 * Starts QuizGameJoiningActivity as a separate activity instead of pushing a fragment onto the
 * main navigation.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import android.content.Intent

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.activities.quiz.QuizGameJoiningActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction

class JoinQuizGameAction : NavigationAction(R.string.join_quiz_game_action, R.drawable.join_quiz_game_action) {
    override fun execute(navigation: MainActivity.Navigation) {
        // No extras are attached, so the joining activity gets no quiz or game data from this
        // action.
        val intent = Intent(navigation.context, QuizGameJoiningActivity::class.java)
        navigation.context.startActivity(intent)
    }
}
