/*
 * Runs a practice round of a quiz on top of QuizActivity. After each submitted answer it shows
 * results, and if a correct answer carries long text it opens an explanation dialog before moving
 * on. When the quiz ends, the summary appears either at once or after the last explanation closes.
 * The summary grades the share of correct results into a ResultType. That same grade later decides
 * what the primary and secondary buttons do: restart practice, or leave for a single-player game
 * with the same quiz.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz

import com.ixderex.commons.IxderexApplication
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizPracticeCompletedFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizPracticeCompletedFragmentCallback
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizPracticeExplanationFragment
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizPracticeExplanationFragmentCallback
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizPracticeResult
import com.ixderex.conferencetrackerattendees.navigation.action.SinglePlayerQuizGameAction
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion

class QuizPracticeActivity : QuizActivity(), QuizPracticeCompletedFragmentCallback, QuizPracticeExplanationFragmentCallback {

    override fun getGameTitle() = IxderexApplication.getInstance().getString(R.string.practice_quiz_action)

    override fun createIntroFragment() = super.createIntroFragment().apply {
        description = this@QuizPracticeActivity.getString(R.string.practice_quiz_action)
    }

    override fun onQuestionSubmitted(question: QuizQuestion, answers: List<QuizAnswer>, seconds: Int) {
        super.onQuestionSubmitted(question, answers, seconds)
        showResults()
    }

    /**
     * Decides from currentQuestion rather than from index. If any non-null correct answer has
     * non-blank longText, it shows the explanation and returns false, leaving the advance to
     * onExplanationEnded. Otherwise it returns true so the caller carries on.
     */
    override fun shouldResignQuestion(index: Int): Boolean {
        val correctAnswers = currentQuestion.answers.filterNotNull().filter { it.isCorrect }
        return if (correctAnswers.any { !it.longText.isNullOrBlank() }) {
            showExplanation(correctAnswers)
            false
        } else {
            true
        }
    }

    private fun showExplanation(answers: List<QuizAnswer>) {
        val fragment = QuizPracticeExplanationFragment.newInstance(answers)
        fragment.callback = this
        fragment.show(supportFragmentManager, "")
    }

    override fun onExplanationEnded() {
        // The index is zero-based. With 5 questions, indexes 0 to 3 go on to the next question and
        // index 4 ends with the summary.
        if (currentQuestionIndex < quiz.questions.size - 1) {
            showNextQuestion()
        } else {
            showSummary()
        }
    }

    override fun onQuizEnded() {
        // When an explanation is shown instead, the summary comes from onExplanationEnded once
        // that dialog closes.
        if (shouldResignQuestion(currentQuestionIndex)) {
            showSummary()
        }
    }

    private fun showSummary() {
        val result = prepareResult()
        val fragment = QuizPracticeCompletedFragment.newInstance(result).apply {
            title = quiz.name
            callback = this@QuizPracticeActivity
        }
        show(fragment)
    }

    /**
     * Generating result of practice quiz
     */

    private fun getResultType(): ResultType {
        val totalAnswers = results.size
        val correctAnswers = results.count { it.isCorrect }
        // Integer percentage, truncated. For example, 3 of 8 gives 37 (Bad) and 39 of 40 gives 97
        // (Intermediate). Only all answers correct reaches 100 (Perfect).
        val score = correctAnswers * 100 / totalAnswers
        return if (score in 0 until 40) {
            ResultType.Bad
        } else if (score in 40 until 100) {
            ResultType.Intermediate
        } else {
            ResultType.Perfect
        }
    }

    /**
     * Each grade picks its own message, image and background resources. Bad and Intermediate offer
     * restarting practice as the primary action and playing as the secondary one, while Perfect
     * sets only the play action.
     */
    private fun prepareResult() = when (getResultType()) {
        ResultType.Bad -> QuizPracticeResult(
                R.string.practice_result_bad,
                R.drawable.practice_result_bad,
                R.drawable.quiz_practice_bad_background
        ).apply {
            primaryAction = R.string.restart_practice
            secondaryAction = R.string.play
        }
        ResultType.Intermediate -> QuizPracticeResult(
                R.string.practice_result_intermediate,
                R.drawable.practice_result_intermediate,
                R.drawable.quiz_practice_good_background
        ).apply {
            primaryAction = R.string.restart_practice
            secondaryAction = R.string.play
        }
        ResultType.Perfect -> QuizPracticeResult(
                R.string.practice_result_perfect,
                R.drawable.practice_result_perfect,
                R.drawable.quiz_practice_good_background
        ).apply {
            primaryAction = R.string.play
        }
    }.apply {
        // The counts are filled in after the grade branch, so every result type carries the same
        // totals.
        this.totalAnswers = results.size
        this.correctAnswers = results.count { it.isCorrect }
    }

    override fun onPrimaryActionPressed() {
        // Calls getResultType again, so the button's meaning matches the summary only while
        // results are unchanged since prepareResult ran.
        when (getResultType()) {
            ResultType.Bad, ResultType.Intermediate -> restart()
            ResultType.Perfect -> startPlaying()
        }
    }

    override fun onSecondaryActionPressed() {
        when (getResultType()) {
            // Perfect sets no secondary action, so pressing it does nothing.
            ResultType.Bad, ResultType.Intermediate -> startPlaying()
            else -> {}
        }
    }

    private fun startPlaying() {
        // Navigation is passed to dismiss as a block. It goes through the navigation of the
        // activity held by AttendeesApplication and launches a single-player game of the same
        // quiz.
        dismiss {
            AttendeesApplication.getInstance().activity.navigation.apply {
                SinglePlayerQuizGameAction(quiz).execute(this)
            }
        }
    }
}
