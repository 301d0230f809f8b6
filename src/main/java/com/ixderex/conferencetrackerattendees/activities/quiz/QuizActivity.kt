/*
 * Runs a quiz game screen. It shows an intro fragment, then one question fragment per question in
 * order, and builds a list of per-question results. The question fragment reports back through
 * callbacks: each submission or expiry blocks further answers and appends a scored result, and
 * onQuestionEnded either advances or ends the quiz. The quiz comes from a companion property that
 * must be assigned before the activity is created. Subclasses change titles, ambient music,
 * advancing and ending through the open members, while two MediaPlayers are released in onStop.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameIntroFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameIntroFragmentCallback
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameQuestionFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameQuestionFragmentCallback
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion
import com.tapadoo.alerter.Alerter

abstract class QuizActivity : AppCompatActivity(), QuizGameIntroFragmentCallback, QuizGameQuestionFragmentCallback {

    @BindView(R.id.answering) lateinit var answeringView: View
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.root) lateinit var rootView: View

    /**
     * One-shot player for result sounds, replaced on each playSound call and released in onStop.
     */
    private var player: MediaPlayer? = null
    /**
     * Looping background player, started by playAmbient after the intro when enableAmbientMusic is
     * true.
     */
    private var ambientPlayer: MediaPlayer? = null

    /**
     * -1 means no question has been shown yet, so showNextQuestion starts at index 0; restart
     * resets it to this value.
     */
    var currentQuestionIndex: Int = -1
    /**
     * Throws if read while the index is -1 or out of range; showQuestion only ever stores valid
     * indices.
     */
    val currentQuestion: QuizQuestion get() = quiz.questions[currentQuestionIndex]
    /**
     * Appended in answer order, so the last entry is the one showResults displays.
     */
    var results: MutableList<QuestionGameResult> = mutableListOf()

    /**
     * Assigned only by showQuestion, so it stays null until the first question appears.
     */
    var questionFragment: QuizGameQuestionFragment? = null
        private set

    open fun getGameTitle(): String? {
        return getString(R.string.quiz)
    }

    open fun getGameSubtitle(): String? {
        return quiz.name
    }

    open fun onQuizClosed() {}

    /**
     * Returning false keeps onQuestionEnded from advancing, leaving the current question on
     * screen; index is the question that just ended.
     */
    open fun shouldResignQuestion(@Suppress("UNUSED_PARAMETER") index: Int): Boolean { return true }

    open val enableAmbientMusic: Boolean get() { return false }

    open fun onQuizEnded() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of the saved state, so fragments are not restored and the quiz
        // always starts again from the intro.
        super.onCreate(null)

        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.quiz_activity)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Must follow setContentView so the bound views exist, since toolbar is used right below.
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_game)

        // Reads the companion quiz, so quiz must be set before this activity starts or the
        // lateinit access throws.
        show(createIntroFragment(), animate = false)
    }

    open fun createIntroFragment(): QuizGameIntroFragment {
        val fragment = QuizGameIntroFragment.newInstance(quiz)
        fragment.title = quiz.name
        fragment.callback = this
        return fragment
    }

    override fun onIntroFinished(fragment: QuizGameIntroFragment) {
        showNextQuestion()

        /* Should play ambient sounds? */
        if (enableAmbientMusic) {
            playAmbient()
        }
    }

    open fun createQuestionFragment(): QuizGameQuestionFragment {
        val fragment = QuizGameQuestionFragment.newInstance(currentQuestion)
        fragment.callback = this
        fragment.title = getGameTitle()
        fragment.subtitle = getGameSubtitle()
        return fragment
    }

    override fun onQuestionSubmitted(question: QuizQuestion, answers: List<QuizAnswer>, seconds: Int) {
        blockAnswers()
        obtainResults(question, answers, seconds)
    }

    override fun onQuestionExpired(question: QuizQuestion, answers: List<QuizAnswer>) {
        blockAnswers()

        // Did we already get a question result? If so, a counter finished too late after an answered question
        if (!questionResultExists(question)) {
            // Use question limit as seconds
            obtainResults(question, answers, question.limit)
        }
    }

    /**
     * Compares by question id, not by object identity.
     */
    fun questionResultExists(question: QuizQuestion): Boolean {
        return results.find { it.question.id == question.id } != null
    }

    override fun onQuestionEnded() {
        // Example: with 5 questions, ending indices 0 to 3 can advance, while ending index 4 calls
        // onQuizEnded.
        if (currentQuestionIndex < (quiz.questions.size - 1)) {
            if (shouldResignQuestion(currentQuestionIndex)) {
                showNextQuestion()
            }
        } else {
            onQuizEnded()
        }
    }

    /**
     * Show or replace a fragment
     * @param fragment A fragment object
     * @param animate True if should be animate. Defaults to `true`.
     */
    fun show(fragment: Fragment, animate: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
        if (animate) {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
        } else {
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
        }
        transaction.replace(R.id.fragment_container, fragment)
        // Allowing the commit after state is saved lets a late callback still swap fragments,
        // though the change is lost if state is later restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onSupportNavigateUp(): Boolean {
        onQuizClosed()
        dismiss()
        // Returning false means no default up navigation is done, because dismiss has already
        // finished the activity.
        return false
    }

    fun dismiss(completion: Runnable? = null) {
        // Clears the keep-screen-on flag that onCreate set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        finish()
        if (completion != null) {
            // Runs completion about one second after finish, through a Handler bound to the
            // calling thread's Looper.
            Handler().postDelayed(completion, 1000)
        }
    }

    open fun showQuestion(index: Int) {
        // Out-of-range indices are ignored, so calling showNextQuestion past the last question
        // does nothing.
        if (index < 0) {
            return
        }

        if (index >= quiz.questions.size) {
            return
        }

        // The index must be set before createQuestionFragment, because that method reads
        // currentQuestion.
        currentQuestionIndex = index
        questionFragment = createQuestionFragment()
        show(questionFragment!!)
    }

    open fun showNextQuestion() {
        showQuestion(currentQuestionIndex + 1)
    }

    private fun blockAnswers() {
        if (questionFragment != null) {
            questionFragment!!.blockAnswers()
        }
    }

    private fun obtainResults(question: QuizQuestion, answers: List<QuizAnswer>, seconds: Int) {
        val isCorrect = isAnswerCorrect(question, answers)
        // seconds drives the speed-based score, so expiries pass the full limit.
        val score = question.score(isCorrect, seconds)
        val result = QuestionGameResult(question, isCorrect, score)
        results.add(result)
    }

    fun showResults(showScore: Boolean = false) {
        // Throws NoSuchElementException if nothing is recorded yet, so call this only after a
        // submission or expiry.
        val result = results.last()

        /* Correct answer results */
        if (result.isCorrect) {
            var text = getString(R.string.quiz_answer_right)  // Fallback text
            // The points text replaces the fallback only when asked for and a score exists.
            if (showScore && result.score != null) {
                text = getString(R.string.n_points, result.score)
            }
            Alerter.create(this)
                .setTitle(R.string.correct)
                .setText(text)
                .setBackgroundColorRes(R.color.success)
                .hideIcon()
                .show()
        } else {
            // Wrong answers stay on screen until dismissed, unlike the correct-answer alert.
            Alerter.create(this)
                .setTitle(R.string.wrong)
                .setText(R.string.quiz_answer_wrong)
                .setBackgroundColorRes(R.color.danger)
                .enableInfiniteDuration(true)
                .hideIcon()
                .show()
        }

        questionFragment?.showCorrectResults()

        playResultAudio(result.isCorrect)
    }

    fun playResultAudio(isCorrect: Boolean) {
        playSound(if (isCorrect) R.raw.correct_answer else R.raw.wrong_answer)
    }

    private fun playSound(resId: Int) {
        // MediaPlayer.create returns null when the resource can't be prepared, hence the safe
        // calls. The previous sound's player is released before the next one is made.
        player?.release()
        player = MediaPlayer.create(this, resId)
        player?.start()
    }

    override fun onStop() {
        // Both players are released and nulled, so a later playSound or playAmbient creates fresh
        // ones.
        player?.stop()
        player?.release()
        player = null

        ambientPlayer?.stop()
        ambientPlayer?.release()
        ambientPlayer = null

        super.onStop()
    }

    fun playAmbient() {
        // Skips when the activity is finishing, so no looping player starts after dismiss.
        if (isFinishing) return
        ambientPlayer = MediaPlayer.create(this, R.raw.quiz_ambient)
        ambientPlayer?.isLooping = true
        ambientPlayer?.start()
    }

    /**
     * Clearing results and the index shows the first question again, without the intro.
     */
    fun restart() {
        results.clear()
        currentQuestionIndex = -1
        showNextQuestion()
    }

    private fun isAnswerCorrect(question: QuizQuestion, answers: List<QuizAnswer>): Boolean {
        return if (question.allowMultipleSelection) {
            isMultiModeAnswerCorrect(question.answers, answers)
        } else {
            isSingleModeAnswerCorrect(answers)
        }
    }

    private fun isSingleModeAnswerCorrect(selectedAnswers: List<QuizAnswer>): Boolean {
        // In single mode the answer counts as correct if any selected answer is flagged correct;
        // an empty selection is wrong.
        return selectedAnswers.find { it.isCorrect } != null
    }

    private fun isMultiModeAnswerCorrect(correctAnswers: List<QuizAnswer?>, selectedAnswers: List<QuizAnswer>): Boolean {
        // Nulls are dropped and only answers flagged correct are kept.
        var correctAnswersCopy = correctAnswers.filterNotNull().filter { it.isCorrect }.toMutableList()
        // The selection count must equal the number of correct answers; for example, 2 correct and
        // 3 selected fails here at once.
        if (correctAnswersCopy.size != selectedAnswers.size) {
            return false
        }
        // Removes every correct answer whose id was selected; anything left over was missed.
        // Example: correct {A,B}, selected {A,C}: B remains, so the result is false.
        correctAnswersCopy.removeAll { correctAnswer -> selectedAnswers.find { it.id == correctAnswer.id } != null }
        return correctAnswersCopy.isEmpty()
    }

    companion object {
        /**
         * Shared by every instance; it is lateinit, so reading it before it is assigned throws.
         */
        lateinit var quiz: Quiz
    }
}

internal fun QuizQuestion.score(isCorrect: Boolean, seconds: Int): Int {
    if (!isCorrect) return 0
    // Integer math: a limit of 30 gives a fastLimit of 24.
    val fastLimit = limit * 4 / 5 // Answers at or above this time get the minimum of 20 points
    // Below that, score from 0 to 100 points by the share of the time limit used
    return if (seconds >= 0 && fastLimit > seconds) {
        // Example: limit 30 and seconds 6 give 6*100/30 = 20, so the score is 80. Truncation means
        // that, just under fastLimit, seconds 23 gives 24.
        100 - (seconds * 100 / limit) * 100 / 100
    } else {
        // Also reached when seconds is negative, so such correct answers get 20 points.
        20
    }
}
