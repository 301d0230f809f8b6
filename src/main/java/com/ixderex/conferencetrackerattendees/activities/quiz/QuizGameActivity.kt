/*
 * Holds the behavior shared by quiz game screens: the title and subtitle come from the quiz and
 * the game's audience, the starting question index comes from the server session, and answers are
 * posted to the server. The game is held in a companion field that must be set before any subclass
 * is created.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz

import android.os.Bundle
import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameAnswerQuestion
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion

abstract class QuizGameActivity : QuizActivity() {

    /* ACCESSORS    */

    override fun getGameTitle() = quiz.name
    override fun getGameSubtitle() = game.audience.name

    /* LIFECYCLE    */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts one before the session's current question, e.g. currentQuestion 3 gives 2; with
        // no session it is -1.
        this.currentQuestionIndex = (game.session?.currentQuestion ?: 0) - 1
    }

    /* QUESTIONS    */

    fun sendResults(question: QuizQuestion, answers: List<QuizAnswer>, seconds: Int) {
        // Sends only the answer ids; no listener is passed, and callers do not wait on the
        // request.
        val request = QuizGameAnswerQuestion(game.id!!, question.id, answers.map { it.id }, seconds)
        Requester(request).execute()
    }

    /* OTHER    */

    companion object {
        /**
         * Shared by all instances; reading it before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var game: QuizGame
    }
}
