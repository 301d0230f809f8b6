/*
 * Pushes the quiz list fragment, using the same push mode as the other quiz menu entries such as
 * NewQuizAction.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizzesFragment
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction

class QuizzesAction : NavigationAction(R.string.quizzes_action, R.drawable.quizzes_action) {
    override fun execute(navigation: MainActivity.Navigation) {
        navigation.push(QuizzesFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST)
    }
}
