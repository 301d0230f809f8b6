package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizEditFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizEditFragmentCallback
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.entities.Quiz

/**
 * Opens the edit screen for an existing quiz and passes the saved quiz on to the callback.
 */
class EditQuizAction(val quiz: Quiz) : NavigationAction(R.string.edit_quiz_action, R.drawable.edit_quiz_action), QuizEditFragmentCallback {

    var callback: EditQuizActionCallback? = null

    override fun execute(navigation: MainActivity.Navigation) {
        val fragment = QuizEditFragment.newInstance(quiz)
        fragment.callback = this
        // A normal push, so the callback's navigation.back() returns to the quiz screen.
        navigation.push(fragment)
    }

    override fun onQuizSaved(quiz: Quiz) {
        callback?.onQuizChanged(quiz)
    }
}
