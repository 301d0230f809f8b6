/*
 * Starts quiz creation and shows the quiz once it is saved. execute stores the navigation,
 * registers this object as the edit fragment's callback and pushes that fragment. When the
 * fragment reports a save through onQuizSaved, the stored navigation pushes the detail fragment
 * for the saved quiz.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizEditFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizEditFragmentCallback
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizFragment
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.session.UserSession

class NewQuizAction : NavigationAction(R.string.new_quiz_action, R.drawable.new_quiz_action), QuizEditFragmentCallback {

    /**
     * Assigned only in execute, so calling onQuizSaved before any execute throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigation: MainActivity.Navigation

    /*
        Execution
     */

    override fun onQuizSaved(quiz: Quiz) = navigation.push(QuizFragment.newInstance(quiz), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST)


    /**
     * Offered only to users who hold the administrator or presenter role.
     */
    override fun isVisible() = UserSession.getDefault().loggedUser.respondsToAnyRole("administrator", "presenter")

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation
        val fragment = QuizEditFragment.newInstance()
        fragment.callback = this
        navigation.push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST)
    }
}
