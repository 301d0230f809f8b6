/*
 * Offers a menu that makes a quiz public or private, saves the change and reports back. execute
 * stores the navigation and shows two menu entries. Picking one calls save, which sets
 * quiz.isPublic and starts a QuizSave request with this object as its listener. The listener
 * methods then show a progress dialog, hide it, and either notify the optional callback or show an
 * error snackbar. They all go through the stored navigation, so execute must run before any of
 * them.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import androidx.annotation.DrawableRes
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizSave
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

/**
 * Passes zeros to the base constructor and overrides getTitle and getIcon instead, so the label
 * and icon follow the quiz's current visibility each time they are asked for.
 */
class ShareQuizAction(val quiz: Quiz) : NavigationAction(0, 0),
    Requester.RequestListener<QuizSave.QuizSaveResponse> {
    lateinit var navigation: MainActivity.Navigation
    /**
     * Optional; when it is null, a successful save only hides the progress dialog.
     */
    var callback: ShareQuizActionCallback? = null

    override fun getTitle(): String {
        val context = AttendeesApplication.getInstance()
        return context.getString(
            if (quiz.isPublic) R.string.public_quiz_action else R.string.private_quiz_action
        )
    }

    @DrawableRes
    override fun getIcon(): Int {
        return if (quiz.isPublic) R.drawable.public_quiz_action else R.drawable.private_quiz_action
    }

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation

        val publicQuizAction = DefaultMenu.MenuAction(
            R.string.public_quiz_action,
            object : DefaultMenu.MenuActionListener {
                override fun onClick() {
                    save(true)
                }
            })
        val privateQuizAction = DefaultMenu.MenuAction(
            R.string.private_quiz_action,
            object : DefaultMenu.MenuActionListener {
                override fun onClick() {
                    save(false)
                }
            })
        DefaultMenu().showMenuActions(
            navigation.context,
            listOf(publicQuizAction, privateQuizAction)
        )
    }

    private fun save(isPublic: Boolean) {
        // The quiz object is changed before the request is sent, so getTitle and getIcon report
        // the new visibility from this point on.
        quiz.isPublic = isPublic
        Requester(QuizSave(quiz), this).execute()
    }

    override fun onRequestStart() {
        ProgressUtils.show(
            navigation.context,
            R.string.saving,
            false
        )
    }

    override fun onRequestFinish(result: QuizSave.QuizSaveResponse) {
        ProgressUtils.hide()
        callback?.onQuizVisibilityChanged()
    }

    override fun onRequestFailed(message: String) {
        ProgressUtils.hide()
        // The !! throws if no fragment is visible when the failure arrives.
        val visibleFragment = navigation.visibleFragment!!
        DefaultSnackbar.error(visibleFragment.view, message)
    }
}
