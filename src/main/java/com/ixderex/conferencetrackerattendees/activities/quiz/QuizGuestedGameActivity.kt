/*
 * Runs a guest player's side of a live quiz game. After the intro it sends a connect request and
 * registers for next-question push notifications. Once the connect succeeds, it polls the server
 * for the current question on a background timer. A push or a poll reporting an index beyond
 * currentQuestionIndex stops the timer and shows that question. After each question is answered or
 * expires, shouldResignQuestion restarts polling, and sent results and the game's scoreboard mode
 * decide what appears next. Closing the quiz stops the timer, clears the notification callback and
 * disconnects, in that order.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fcm.notifications.Trivianextquestion
import com.ixderex.conferencetrackerattendees.fcm.notifications.TrivianextquestionCallback
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameIntroFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameLiveScoreboardFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameQuestionFragment
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameConnect
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameDisconnect
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameGetCurrentQuestion
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameScoreboardMode
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import java.util.Timer
import java.util.TimerTask

class QuizGuestedGameActivity : QuizGameActivity(),
    TrivianextquestionCallback {
    /**
     * The polling timer, or null while not polling; at most one is kept, since starting polling
     * cancels the previous one.
     */
    private var currentQuestionTimer: Timer? = null

    override fun createIntroFragment(): QuizGameIntroFragment {
        val fragment = super.createIntroFragment()
        fragment.description = getString(R.string.play)
        return fragment
    }

    override fun onIntroFinished(fragment: QuizGameIntroFragment) {
        fragment.setWaitingMessage(R.string.guest_waiting_intro_message)
        this.connect()
        // The callback is a single shared slot, so whichever activity assigned it last receives
        // notifications; it is cleared again on close and on quiz end.
        Trivianextquestion.callback = this
    }

    override fun onQuizClosed() {
        this.stopCurrentQuestionTimer()
        Trivianextquestion.callback = null
        this.disconnect()
    }

    private fun loadCurrentQuestion() {
        // Throws if the game has no id; the same holds for every other use of game.id!! here.
        val gameId = game.id!!
        val request = QuizGameGetCurrentQuestion(gameId)
        val listener = object :
            SimpleRequestListener<QuizGameGetCurrentQuestion.QuizGameGetCurrentQuestionResponse>() {
            override fun onRequestFinish(result: QuizGameGetCurrentQuestion.QuizGameGetCurrentQuestionResponse) {
                onCurrentQuestionLoaded(result.currentQuestion)
            }
        }
        // This runs from the polling timer's thread; the reported index is handled by
        // onCurrentQuestionLoaded.
        Requester(request, listener).execute()
    }

    override fun onReceiveNotification(question: Int) {
        // Stale and duplicate pushes are dropped: with currentQuestionIndex 3, a push for 2 or 3
        // is ignored and a push for 4 is shown.
        if (question <= currentQuestionIndex) {
            return
        }

        this.stopCurrentQuestionTimer()
        this.showQuestion(question)
    }

    private fun onCurrentQuestionLoaded(question: Int?) {
        // A null index means the server reported no current question, and nothing changes.
        if (question != null && question > currentQuestionIndex) {
            // The session's totalAnswers acts as a count of questions already handled. With
            // totalAnswers 5, indices 0 to 4 are skipped and 5 is shown. When skipping, the timer
            // keeps polling.
            if ((game.session != null)
                && question < game.session!!.totalAnswers
            ) {
                // question already answered in this session
                return
            }
            this.stopCurrentQuestionTimer()
            this.showQuestion(question)
        }
    }

    override fun showQuestion(index: Int) {
        // start ambient music when leaving the intro
        val fragments = supportFragmentManager.fragments
        // Only the first fragment is checked, so ambient music starts only while the intro is
        // still at the bottom of the stack, on the first question.
        val introFragment = fragments.getOrNull(0)
        if (introFragment is QuizGameIntroFragment) {
            this.playAmbient()
        }

        super.showQuestion(index)
    }

    override fun createQuestionFragment(): QuizGameQuestionFragment {
        val fragment = super.createQuestionFragment()
        fragment.timeLimitEnabled = true
        fragment.forceWaitExpiration = true
        return fragment
    }

    override fun onQuestionSubmitted(
        question: QuizQuestion,
        answers: List<QuizAnswer>,
        seconds: Int
    ) {
        super.onQuestionSubmitted(question, answers, seconds)
        this.sendResults(question, answers, seconds)
    }

    override fun onQuestionExpired(question: QuizQuestion, answers: List<QuizAnswer>) {
        // This is captured before calling super, so the check reflects the state before the base
        // handling of the expiry.
        val hasResults = this.questionResultExists(question)
        super.onQuestionExpired(question, answers)
        if (!hasResults) {
            // Results are sent only if none exist yet, so an answer already submitted is not sent
            // twice. The full time limit is reported as the time taken.
            this.sendResults(question, answers, question.limit)
        }
        this.showResults(true)
    }

    /**
     * This never resigns a question. Instead it resumes polling, so the next question arrives by
     * push or by poll, and the scoreboard is shown first only in ALWAYS mode.
     */
    override fun shouldResignQuestion(index: Int): Boolean {
        if (game.scoreboard.mode == QuizGameScoreboardMode.ALWAYS) {
            this.showScoreboard()
        }

        this.startCurrentQuestionTimer()

        return false
    }

    override fun onQuizEnded() {
        // No further pushes are handled once the quiz has ended.
        Trivianextquestion.callback = null

        if (game.scoreboard.mode != QuizGameScoreboardMode.NEVER) {
            this.showScoreboard()
        } else {
            // In NEVER mode the activity is dismissed, and the end alert is shown on whatever
            // fragment the main activity currently has visible.
            this.dismiss(object : Runnable {
                override fun run() { // show alert at main page after quiz ends
                    val app = AttendeesApplication.getInstance()
                    val activity = app.activity
                    val fragment = activity.navigation.visibleFragment
                    DefaultSnackbar.alert(
                        fragment.view,
                        getString(R.string.x_has_ended, QuizActivity.quiz.name)
                    )
                }
            })
        }
    }

    private fun showScoreboard() {
        val gameId = game.id!!
        val fragment = QuizGameLiveScoreboardFragment.newInstance(gameId)
        fragment.title = getGameTitle()
        fragment.subtitle = getGameSubtitle()
        fragment.delay = 5000
        // Marked final only on the last question; with 10 questions that is index 9.
        fragment.isFinal = (currentQuestionIndex == QuizActivity.quiz.questions.size - 1)
        this.show(fragment)
    }

    private fun connect() {
        val gameId = game.id!!
        val request = QuizGameConnect(gameId)
        // On success polling begins; on failure an error is shown and no polling starts.
        val listener = QuizGameConnectCallback()
        Requester(request, listener).execute()
    }

    private fun disconnect() {
        val gameId = game.id!!
        val request = QuizGameDisconnect(gameId)
        // The disconnect is sent without a listener, so its outcome is not observed.
        Requester(request).execute()
    }

    private fun startCurrentQuestionTimer() {
        // This prevents a timer from being created while the activity is finishing, where it would
        // keep polling after close.
        if (this.isFinishing) {
            return
        }

        // poll the server for the current question every 10 seconds
        this.currentQuestionTimer?.cancel()
        // The first poll fires 10 seconds after start, not immediately. Tasks run on the timer's
        // own thread, not the UI thread.
        this.currentQuestionTimer = Timer("timer").apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    loadCurrentQuestion()
                }
            }, 10_000, 10_000)
        }
    }

    private fun stopCurrentQuestionTimer() {
        this.currentQuestionTimer?.cancel()
        this.currentQuestionTimer = null
    }

    inner class QuizGameConnectCallback : SimpleRequestListener<Response<*>>() {
        override fun onRequestFinish(result: Response<*>) {
            startCurrentQuestionTimer()
        }

        override fun onRequestFailed(message: String) {
            DefaultSnackbar.error(rootView, message)
        }
    }
}
