/*
 * Runs the host's side of a live quiz game. After the intro it lists the online players, and that
 * screen's primary action starts play. Play resumes from the game's real-time question if one is
 * set; otherwise it sends a start request. Each question is shown with answering disabled and a
 * time limit. On expiry, the answering overlay fades out and the correct answers are revealed. A
 * live scoreboard then follows, and its action asks the server to advance before the next question
 * appears. When the quiz ends, the scoreboard is shown with no action, which marks it final.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.os.Looper
import android.view.View
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameIntroFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameLiveScoreboardFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGamePlayersFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameQuestionFragment
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameSetNextQuestion
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameStart
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import java.util.Timer
import java.util.TimerTask

class QuizHostedGameActivity : QuizGameActivity() {
    override fun createIntroFragment(): QuizGameIntroFragment {
        val fragment = super.createIntroFragment()
        fragment.description = getString(R.string.host)
        return fragment
    }

    override fun onIntroFinished(introFragment: QuizGameIntroFragment) {
        val gameId = game.id!!
        val fragment = QuizGamePlayersFragment.newInstance(gameId).also {
            it.title = getString(R.string.online_players)
            it.subtitle = game.quiz?.name
            it.primaryActionCompletion = { this.startPlay() }
        }
        this.show(fragment)
    }

    private fun startPlay() {
        // Zero and null both mean the game has not started yet. A value of 3 sets
        // currentQuestionIndex to 2 before onGameStarted calls showNextQuestion.
        val currentQuestion = game.realTimeCurrentQuestion?.takeIf { it > 0 }
        if (currentQuestion != null) {
            currentQuestionIndex = currentQuestion - 1
            this.onGameStarted()
        } else {
            val gameId = game.id!!
            val request = QuizGameStart(gameId)
            val listener = QuizGameStartCallback()
            Requester(request, listener).execute()
        }
    }

    fun onGameStarted() {
        this.playAmbient()
        this.showNextQuestion()
    }

    override fun showNextQuestion() {
        super.showNextQuestion()

        // The answering overlay appears 1 second after the question is shown, fading in over 500
        // ms. It is made visible first so the fade can be seen.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                answeringView.visibility = View.VISIBLE
                answeringView.animate().alpha(1f).setDuration(500).start()
            }
        }, 1000)
    }

    override fun createQuestionFragment(): QuizGameQuestionFragment {
        val fragment = super.createQuestionFragment()
        // The host only displays questions. The time limit is needed so that onQuestionExpired
        // fires and the flow moves on.
        fragment.allowAnswering = false
        fragment.timeLimitEnabled = true
        return fragment
    }

    override fun onQuestionExpired(question: QuizQuestion, answers: List<QuizAnswer>) {
        answeringView.animate().alpha(0f).setDuration(250)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    answeringView.visibility = View.GONE
                    // The listener is removed so that a later fade-in on the same view, such as
                    // the one in showNextQuestion, does not end by hiding the view again.
                    answeringView.animate().setListener(null)
                }
            }).start()

        showCorrectAnswers()
    }

    private fun showCorrectAnswers() {
        // Nothing is revealed and no audio plays when no question fragment exists.
        questionFragment?.also {
            it.showCorrectResults()
            this.playResultAudio(true)
        }
    }

    override fun shouldResignQuestion(index: Int): Boolean {
        // A completion is passed, so this scoreboard is not final and its action advances the
        // game.
        showScoreboard {
            notifyNextQuestion()
        }
        return false
    }

    private fun showScoreboard(completion: (() -> Unit)? = null) {
        val gameId = game.id!!
        val fragment = QuizGameLiveScoreboardFragment.newInstance(gameId).also {
            it.title = getGameTitle()
            it.subtitle = getGameSubtitle()
            // Whether the scoreboard is final is derived from the completion: only onQuizEnded
            // calls this without one.
            it.isFinal = completion == null
            it.delay = 5000
            it.primaryActionCompletion = completion
        }
        this.show(fragment)
    }

    override fun onQuizEnded() {
        this.showScoreboard()
    }

    private fun notifyNextQuestion() {
        val gameId = game.id!!
        val request = QuizGameSetNextQuestion(gameId)
        val listener = QuizGameSetNextQuestionCallback()
        Requester(request, listener).execute()
    }

    inner class QuizGameStartCallback : Requester.RequestListener<Response<*>> {
        override fun onRequestStart() {
            ProgressUtils.loading(this@QuizHostedGameActivity)
        }

        override fun onRequestFinish(result: Response<*>) {
            ProgressUtils.hide()

            // start the game after a short delay
            Timer("").also {
                // The task cancels its own timer so the timer thread ends after one run. It hops
                // to the UI thread because TimerTask runs on the timer's thread.
                it.schedule(object : TimerTask() {
                    override fun run() {
                        it.cancel()
                        runOnUiThread { onGameStarted() }
                    }
                }, 300)
            }
        }

        override fun onRequestFailed(message: String) {
            // On failure the game is not started, and the host stays on the players screen.
            ProgressUtils.hide()
            DefaultSnackbar.error(rootView, message)
        }
    }

    inner class QuizGameSetNextQuestionCallback : Requester.RequestListener<Response<*>> {
        override fun onRequestStart() {
            ProgressUtils.loading(this@QuizHostedGameActivity)
        }

        override fun onRequestFinish(result: Response<*>) {
            // The progress indicator stays up through the 3-second pause and is hidden only when
            // the next question is shown.
            Timer("").also {
                it.schedule(object : TimerTask() {
                    override fun run() {
                        it.cancel()
                        runOnUiThread {
                            ProgressUtils.hide()
                            showNextQuestion()
                        }
                    }
                }, 3000)
            }
        }

        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            DefaultSnackbar.error(rootView, message)
        }
    }
}
