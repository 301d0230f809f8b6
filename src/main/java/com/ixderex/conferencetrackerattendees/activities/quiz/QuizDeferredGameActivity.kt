/*
 * Runs a timed quiz game session built on QuizGameActivity. Before the first question it sends a
 * connect request, and the shared intro flow continues only once that request succeeds. Each
 * submitted or expired answer is sent to the server right away and shown as a result. The game's
 * scoreboard mode decides what happens between questions and at the end: a live scoreboard between
 * questions, a final scoreboard only, or no scoreboard, in which case the screen is dismissed with
 * a notice.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameIntroFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameLiveScoreboardFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameQuestionFragment
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameConnect
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameScoreboardMode
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class QuizDeferredGameActivity : QuizGameActivity() {

    /* INTRO    */

    override fun createIntroFragment(): QuizGameIntroFragment {
        val fragment = super.createIntroFragment()
        // Games for everyone that are not public show "play"; every other combination, whether
        // public or for a narrower audience, shows "challenge".
        fragment.description = getString(if (game.audience.isEveryone() && !game.isPublic)
            R.string.play else R.string.challenge)
        return fragment
    }

    /**
     * The connect request runs before the player moves past the intro, so the intro stays on
     * screen until the request succeeds.
     */
    override fun onIntroFinished(fragment: QuizGameIntroFragment) {
        connect(fragment)
    }

    private fun connect(fragment: QuizGameIntroFragment) {
        // Throws if the game has no id.
        val request = QuizGameConnect(game.id!!)
        Requester(request, QuizGameConnectCallback(fragment)).execute()
    }

    inner class QuizGameConnectCallback(val fragment: QuizGameIntroFragment) : SimpleRequestListener<Response<*>>() {

        override fun onRequestFinish(result: Response<*>) {
            // Calls the base class's onIntroFinished directly, skipping this class's override,
            // which would start another connect request and loop.
            super@QuizDeferredGameActivity.onIntroFinished(fragment)
        }

        override fun onRequestFailed(message: String) {
            // On failure the intro stays up and nothing advances; the player only sees the
            // server's message.
            DefaultSnackbar.error(rootView, message)
        }
    }

    /* QUESTIONS    */

    override fun shouldResignQuestion(index: Int): Boolean {
        // With mode ALWAYS the live scoreboard is shown first and its primary action shows the
        // next question; returning false leaves moving on to that completion.
        if (game.scoreboard.mode == QuizGameScoreboardMode.ALWAYS) {
            showScoreboard { showNextQuestion() }
            return false
        }
        return true
    }

    override fun createQuestionFragment(): QuizGameQuestionFragment {
        val fragment = super.createQuestionFragment()
        // Turns on the countdown, so a question ends either by submission or by expiring.
        fragment.timeLimitEnabled = true
        return fragment
    }

    override fun onQuestionSubmitted(question: QuizQuestion, answers: List<QuizAnswer>, seconds: Int) {
        super.onQuestionSubmitted(question, answers, seconds)
        // Results are posted and then shown at once; showing them does not wait for the request to
        // finish.
        this.sendResults(question, answers, seconds)
        this.showResults(true)
    }

    override fun onQuestionExpired(question: QuizQuestion, answers: List<QuizAnswer>) {
        super.onQuestionExpired(question, answers)
        // An expired question is reported as taking its full limit, e.g. a 20-second question
        // records 20 seconds with whatever answers were selected.
        this.sendResults(question, answers, question.limit)
        this.showResults(true)
    }

    /* ENDED    */

    override fun onQuizEnded() {
        // Any mode other than NEVER ends on the final scoreboard.
        if (game.scoreboard.mode != QuizGameScoreboardMode.NEVER) {
            showScoreboard()
        } else {
            // The screen is dismissed first, so the ended notice is attached to the view of the
            // fragment visible in the application's current activity.
            dismiss { val activity = AttendeesApplication.getInstance().activity
                activity.navigation.visibleFragment.view.let {
                    DefaultSnackbar.alert(it, getString(R.string.x_has_ended, quiz.name)) }
            }
        }
    }

    private fun showScoreboard(completion: (() -> Unit)? = null) {
        val fragment = QuizGameLiveScoreboardFragment.newInstance(game.id!!)
        fragment.title = getGameTitle()
        fragment.subtitle = getGameSubtitle()
        fragment.primaryActionCompletion = completion
        // With no completion there is no next question, so the scoreboard is marked final; with a
        // completion, its primary action continues the game.
        fragment.isFinal = (completion == null)
        show(fragment)
    }

    override val enableAmbientMusic: Boolean get() = true
}
