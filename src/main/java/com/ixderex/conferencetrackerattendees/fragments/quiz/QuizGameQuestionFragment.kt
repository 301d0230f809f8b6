/*
 * Shows one quiz question with optional media, up to four shuffled answer buttons, a submit button
 * for multi-select questions and an optional countdown. onViewCreated binds the views and then
 * runs the setup steps in order; answers must be prepared before their buttons, because
 * answers[index] pairs with answerViews[index]. Taps toggle a button's mark and update the shared
 * selections list. submit and the countdown's expiry report through callback. timeLimitEnabled and
 * allowAnswering are only read during setup, so they must be set before the view is created.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion
import com.ixderex.conferencetrackerattendees.views.AnswerButton
import com.ixderex.conferencetrackerattendees.views.CountDownView
import com.ixderex.conferencetrackerattendees.views.CountDownViewCallback
import com.ixderex.conferencetrackerattendees.views.FlatButton
import com.ixderex.conferencetrackerattendees.views.MediaView
import com.tapadoo.alerter.Alerter

class QuizGameQuestionFragment(val question: QuizQuestion) : QuizGameFragmentBase(), CountDownViewCallback {

    var callback: QuizGameQuestionFragmentCallback? = null
    var timeLimitEnabled = false
    var forceWaitExpiration = false
    var allowAnswering = true

    /**
     * The same list object is handed to the callback on submit and on expiry, so any later tap
     * changes what the receiver holds.
     */
    private var selections: MutableList<QuizAnswer> = mutableListOf()
    /**
     * Holds the shuffled answers with null placeholders at the end; a null marks a slot whose
     * button is hidden.
     */
    private lateinit var answers: List<QuizAnswer?>
    lateinit var answerViews: List<AnswerButton>

    @BindView(R.id.question)
    lateinit var questionView: TextView

    @BindView(R.id.counter)
    lateinit var counterView: CountDownView

    @BindView(R.id.media)
    lateinit var mediaView: MediaView

    @BindView(R.id.media_container)
    lateinit var mediaContainerView: View

    @BindView(R.id.submit)
    lateinit var submitView: FlatButton


    override fun getToolbarTintColor(): Int = Color.BLACK

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quiz_game_question_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ButterKnife.bind(this, view)

        setupQuestion()
        setupMedia()
        setupAnswers()
        setupSubmitView()
        setupCounterView()
    }

    private fun setupQuestion() {
        questionView.text = question.text
    }

    private fun setupMedia() {
        val media = question.media
        if (media != null) {
            mediaContainerView.visibility = View.VISIBLE
            mediaView.media = media
            mediaView.setOpenMediaEnabled(false)
        } else {
            mediaContainerView.visibility = View.GONE
        }
    }

    private fun setupAnswers() {
        prepareAnswers()
        setupAnswersViews()
    }

    private fun setupAnswersViews() {
        answerViews = listOf(
            view!!.findViewById(R.id.answer1),
            view!!.findViewById(R.id.answer2),
            view!!.findViewById(R.id.answer3),
            view!!.findViewById(R.id.answer4)
        )

        // All four indices of answers are read here, so question.answers must hold at least four
        // entries, with nulls allowed.
        answerViews.forEachIndexed { index, button ->
            button.setOnClickListener { onAnswerPressed(index) }
            // Clickability comes from allowAnswering as it stands at setup; changing the flag
            // later has no effect on these buttons.
            button.isClickable = allowAnswering

            val answer = answers[index]
            if (answer != null) {
                // An image takes precedence over text when an answer has media.
                if (answer.media != null) {
                    button.setImageUrl(answer.media!!.source!!)
                } else {
                    button.setText(answer.text)
                }
            } else {
                button.visibility = View.GONE
                // Because the nulls sit at the end, this check only passes once the last button of
                // a parent is hidden. That whole row is then hidden as well.
                val parent = button.parent as? ViewGroup
                if (parent?.children?.all { it.visibility != View.VISIBLE } == true) {
                    (parent.parent as? View)?.visibility = View.GONE
                }
            }
        }

        val visibleAnswers = answerViews.filter { it.visibility == View.VISIBLE }
        // With three answers, the third button is given the first button's measured width and
        // weight 0, so it does not stretch across its row. The listener removes itself, so this
        // runs only once, after the first layout.
        if (visibleAnswers.count() == 3) {
            val firstAnswerView = answerViews[0]
            firstAnswerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    firstAnswerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val lastAnswerView = answerViews[2]
                    (lastAnswerView.layoutParams as? LinearLayout.LayoutParams)?.width =
                        firstAnswerView.width
                    (lastAnswerView.layoutParams as? LinearLayout.LayoutParams)?.weight = 0f
                    lastAnswerView.requestLayout()
                }
            })
        }
    }

    private fun prepareAnswers() {
        // Example: [A, null, B, C] shuffles to something like [C, A, B], and then one null is
        // appended to give [C, A, B, null]. The cast below works because toMutableList produced a
        // mutable list.
        answers = question.answers.shuffled().filterNotNull().toMutableList()
        val missingAnswers = question.answers.size - answers.count()
        for (i in 0 until missingAnswers) {
            (answers as MutableList).add(null)
        }
    }

    private fun setupSubmitView() {
        // The submit button only appears for multi-select questions; single-select questions
        // submit on the first tap.
        submitView.visibility = if (question.allowMultipleSelection && allowAnswering) View.VISIBLE else View.GONE
        submitView.setOnClickListener { onSubmitPressed() }
    }

    private fun setupCounterView() {
        // The callback is set even when the counter stays hidden and never started.
        counterView.callback = this

        if (timeLimitEnabled) {
            counterView.visibility = View.VISIBLE
            counterView.start(question.limit)
        } else {
            counterView.visibility = View.GONE
        }
    }

    // CountDownViewCallback
    override fun onCountDownFinished() {
        callback?.onQuestionExpired(question, selections)
    }

    // Private
    internal fun onAnswerPressed(index: Int) {
        val answerButton = answerViews[index]
        answerButton.isMarked = !answerButton.isMarked

        // The !! holds because buttons for null slots are GONE and receive no taps.
        val answer = answers[index]!!
        if (answerButton.isMarked) {
            selections.add(answer)
        } else {
            selections.remove(answer)
        }

        if (!question.allowMultipleSelection) {
            // For single-select questions, selections holds just the tapped answer at this point.
            submit()
        }
    }

    private fun onSubmitPressed() {
        submit()
    }

    private fun submit() {
        if (counterView.isCounting()) {
            // With forceWaitExpiration, the counter is collapsed in the success color instead of
            // being stopped.
            if (forceWaitExpiration) {
                counterView.collapse(ContextCompat.getColor(requireContext(), R.color.success))
            } else {
                counterView.stop()
            }
        }

        callback?.onQuestionSubmitted(
            question, selections, seconds = if (timeLimitEnabled) question.limit - counterView.getTimeLeft() else 0
        )
    }

    /**
     * Disables further taps but keeps the existing marks and selections.
     */
    fun blockAnswers() {
        answerViews.forEach { it.isClickable = false }
        submitView.isClickable = false
    }

    fun showCorrectResults() {
        // Every present answer is colored by isCorrect, whether or not it was selected.
        answerViews.forEachIndexed { index, button ->
            val answer = answers[index]
            if (answer != null) {
                val resId = if (answer.isCorrect) R.color.success else R.color.danger

                val color = ContextCompat.getColor(requireContext(), resId)
                button.setButtonColor(color)
            }
        }

        val handler = Handler()
        // After 3000 ms, any Alerter banner is hidden and the callback is told the question is
        // finished.
        handler.postDelayed(object : Runnable {
            override fun run() {
                Alerter.hide()
                callback?.onQuestionEnded()
            }
        }, 1000 * 3)
    }

    // Companion
    companion object {
        fun newInstance(question: QuizQuestion): QuizGameQuestionFragment {
            return QuizGameQuestionFragment(question)
        }
    }
}
