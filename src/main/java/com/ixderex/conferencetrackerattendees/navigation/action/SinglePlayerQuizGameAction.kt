/*
 * Starts a private single-player game of a quiz and opens it. execute builds a QuizGame for the
 * whole audience, makes both the game and its scoreboard private, and sets the scoreboard to END
 * mode. It then sends the game through QuizGameSave. The inner listener shows a progress dialog
 * while saving, then either opens the returned game in a new activity or shows the error on the
 * visible fragment.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.extensions.createIntent
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameSave
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameAudience
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameScoreboardMode
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class SinglePlayerQuizGameAction(val quiz: Quiz) : NavigationAction(
    R.string.single_player_quiz_game_action,
    R.drawable.single_player_quiz_game_action
) {
    /**
     * Set by execute before the request starts; the inner listener reads it for its context and
     * for the visible fragment.
     */
    private lateinit var navigation: MainActivity.Navigation

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation

        val game = QuizGame(QuizGameAudience.everyone(), quiz)
        game.isPublic = false
        game.scoreboard.isPublic = false
        game.scoreboard.mode = QuizGameScoreboardMode.END

        val requester = Requester(QuizGameSave(game), QuizGameSaveCallback())
        requester.execute()
    }

    /**
     * An inner class so that its callbacks can reach the outer navigation field.
     */
    private inner class QuizGameSaveCallback :
        Requester.RequestListener<QuizGameSave.QuizGameSaveResponse> {
        override fun onRequestStart() {
            ProgressUtils.show(
                navigation.context,
                R.string.starting,
                false
            )
        }

        override fun onRequestFinish(result: QuizGameSave.QuizGameSaveResponse) {
            ProgressUtils.hide()
            // Opens the game taken from the response, not the one built in execute.
            showGame(result.game)
        }

        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            // The !! throws if no fragment is visible when the failure arrives.
            val visibleFragment = navigation.visibleFragment!!
            DefaultSnackbar.error(visibleFragment.view, message)
        }

        private fun showGame(game: QuizGame) {
            val context = navigation.context
            val intent = game.createIntent(context)
            navigation.context.startActivity(intent)
        }
    }
}
