/*
 * Asks the user to confirm, then sends a delete request for the quiz, shows a progress indicator
 * while it runs, and on success passes the quiz to an optional callback or on failure shows an
 * error snackbar. The class acts as its own request listener. execute must run first because it
 * stores the navigation that every listener method reads.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import android.content.DialogInterface
import com.ixderex.commons.services.base.HttpRequest
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.utils.MessageBox
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizDelete
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class RemoveQuizAction(
    val quiz: Quiz
) : NavigationAction(R.string.remove_quiz_action, R.drawable.remove_quiz_action),
    Requester.RequestListener<Response<*>> {
    /**
     * Assigned only in execute. The listener methods read it, so they rely on execute having run
     * before any request event arrives.
     */
    lateinit var navigation: MainActivity.Navigation
    /**
     * Optional. When it is unset, a successful removal only hides the progress indicator.
     */
    var callback: RemoveQuizActionCallback? = null

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation
        MessageBox.showYesNo(
            navigation.context, R.string.remove_quiz_action,
            R.string.remove_quiz_action_confirmation,
            DialogInterface.OnClickListener { _, _ -> remove() }
        )
    }

    private fun remove() {
        // quiz.id!! throws if the quiz has no id, and then no request is sent.
        val request: HttpRequest<Response<*>> = QuizDelete(quiz.id!!)
        val listener: Requester.RequestListener<Response<*>> = this
        Requester(request, listener).execute()
    }

    override fun onRequestStart() {
        ProgressUtils.show(navigation.context, R.string.removing, false)
    }

    override fun onRequestFinish(result: Response<*>) {
        ProgressUtils.hide()
        // The response body is ignored. The callback receives the quiz given at construction.
        callback?.onQuizRemoved(quiz)
    }

    override fun onRequestFailed(message: String) {
        ProgressUtils.hide()
        DefaultSnackbar.error(navigation.visibleFragment.view, message)
    }
}
