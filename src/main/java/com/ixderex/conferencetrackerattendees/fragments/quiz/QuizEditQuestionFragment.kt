/*
 * Edits a private copy of one quiz question across four fixed answer slots and returns it through
 * a callback once it passes validation. When the view is created, the bound fields and answer
 * buttons are filled from the copy. Tapping an answer button opens an answer editor dialog, and
 * the dialog's result is written back into the same slot of the copy. The done menu item checks
 * the input, copies the field values into the question, hands it to the callback and navigates
 * back. The caller's original question is left unchanged.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.utils.KeyboardUtils
import com.ixderex.commons.views.base.SingleChoiceField
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.views.AnswerButton
import com.ixderex.conferencetrackerattendees.views.MediaInputView

class QuizEditQuestionFragment : MainActivity.FragmentBase {

    companion object {
        fun newInstance(questionNumber: Int, question: QuizQuestion? = null) =
            QuizEditQuestionFragment(questionNumber, question)
    }

    /**
     * Optional; when it is null, done still validates and navigates back, but the edits are
     * dropped.
     */
    var callback: QuizEditQuestionFragmentCallback? = null
    @BindView(R.id.media_input) lateinit var mediaInputView: MediaInputView
    @BindView(R.id.question) lateinit var questionView: EditText
    @BindView(R.id.time_limit) lateinit var timeLimitView: SingleChoiceField<QuizQuestionLimit>
    @BindView(R.id.selection_mode) lateinit var selectionModeView: SingleChoiceField<QuizQuestionSelectionMode>
    /**
     * A clone of the passed-in question, or a new empty one, so every change stays local until
     * onQuestionChanged receives it.
     */
    private val question: QuizQuestion
    private val questionNumber: Int
    /**
     * The answer buttons in slot order; a button's position in this list is its index into
     * question.answers.
     */
    lateinit var answerViews: List<AnswerButton>

    constructor(questionNumber: Int, question: QuizQuestion? = null) {
        this.question = question?.clone() ?: QuizQuestion("")
        this.questionNumber = questionNumber
    }

    // region Lifecycle

    override fun title() = getString(R.string.question_n, questionNumber)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.quiz_edit_question_fragment, container, false)

    /**
     * Binding must come before the setup calls because each one reads the bound views.
     */
    override fun onViewCreated(view: View) {
        setHasOptionsMenu(true)
        ButterKnife.bind(this, view)
        setupName()
        setupMediaInput()
        setupTimeLimit()
        setupSelectionMode()
        setupAnswers()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.quiz_edit_question_fragment_menu, menu)
        // Returning true marks the menu click as handled.
        menu.findItem(R.id.done).setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener {
            onDonePressed()
            true
        })
    }

    // endregion Lifecycle

    // region Helpers

    private fun setupName() {
        questionView.setText(question.text)
    }

    private fun setupMediaInput() {
        mediaInputView.load(question.media)
    }

    private fun setupTimeLimit() {
        timeLimitView.setChoices(arrayOf(5, 10, 20, 60, 120).map { QuizQuestionLimit(it) })
        // Falls back to the third choice when the stored limit is not one of the offered values
        var selected = timeLimitView.choices.firstOrNull { it.value == question.limit }
        if (selected == null) {
            // Index 2 of the offered list (5, 10, 20, 60, 120) is the value 20.
            selected = timeLimitView.choices[2]
        }
        timeLimitView.setSelected(selected)
    }

    private fun setupSelectionMode() {
        selectionModeView.setChoices(arrayListOf(
            QuizQuestionSelectionMode(R.string.single_selection, false),
            QuizQuestionSelectionMode(R.string.multiple_selection, true)
        ))
        // The choice order is single (false) then multiple (true), so index 0 or 1 mirrors the
        // stored boolean.
        if (question.allowMultipleSelection) {
            selectionModeView.setSelected(1)
        } else {
            selectionModeView.setSelected(0)
        }
    }

    private fun setupAnswers() {
        answerViews = arrayListOf<AnswerButton>(
            requireView().findViewById(R.id.answer1),
            requireView().findViewById(R.id.answer2),
            requireView().findViewById(R.id.answer3),
            requireView().findViewById(R.id.answer4))
        // Requires question.answers to hold at least four entries, which may be null, one for each
        // button.
        answerViews.forEachIndexed { index, answerButton ->
            updateAnswer(answerButton, question.answers[index])
        }
        answerViews.forEach { answerView ->
            answerView.setOnClickListener(View.OnClickListener { onAnswerPressed(answerView) })
        }
    }

    private fun updateAnswer(view: AnswerButton, answer: QuizAnswer?) {
        // Resetting first means an empty slot shows the add-answer label and is unmarked; when an
        // answer has media, its thumbnail is shown instead of its text.
        view.isMarked = false
        view.setText(R.string.add_answer)
        if (answer != null) {
            view.isMarked = answer.isCorrect
            val media = answer.media
            if (media != null) {
                view.setImageUrl(media.thumbnail)
            } else {
                view.setText(answer.text)
            }
        }
    }

    // endregion Helpers

    // region Events

    internal fun onAnswerPressed(view: AnswerButton) {
        // Maps the tapped button back to its slot; AnswerCallback keeps that index so the dialog's
        // result lands in the same slot. The answer passed in is null for an empty slot.
        val index = answerViews.indexOf(view)
        val answer = question.answers[index]
        val fragment = QuizEditAnswerFragment.newInstance(answer)
        fragment.callback = AnswerCallback(index)
        fragment.show(parentFragmentManager, "")
    }

    private fun onDonePressed() {
        // The keyboard is hidden even when validation then fails, so the snackbar is not covered.
        KeyboardUtils.hideSoftKeyboard(requireContext())
        if (!isValid()) return
        // The view values are copied into the question only when a callback exists to receive it.
        callback?.run {
            question.media = mediaInputView.media
            question.text = questionView.text.toString()
            question.limit = timeLimitView.selected.value
            question.allowMultipleSelection = selectionModeView.selected.value
            onQuestionChanged(question)
        }
        navigation.back()
    }

    // endregion Events

    // region Validation

    private fun isValid(): Boolean {
        // The checks run in this order: upload in progress, blank text, fewer than two answers, no
        // correct answer. The first failure shows its alert and stops, so three answers with none
        // correct fail only at the last check.
        if (mediaInputView.isUploading) {
            DefaultSnackbar.alert(view, R.string.image_uploading_validation)
            return false
        }
        val name = questionView.text
        if (name == null || name.isBlank()) {
            DefaultSnackbar.alert(view, R.string.quiz_question_validation)
            return false
        }
        // Null slots are empty, so only filled answers count.
        val answerCount = question.answers.filterNotNull().count()
        if (answerCount < 2) {
            DefaultSnackbar.alert(view, R.string.quiz_question_answers_count_validation)
            return false
        }
        val correctAnswerCount = question.answers.filterNotNull().count { it.isCorrect }
        if (correctAnswerCount < 1) {
            DefaultSnackbar.alert(view, R.string.quiz_question_correct_answers_validation)
            return false
        }
        return true
    }

    // endregion Validation

    private inner class AnswerCallback(val index: Int) : QuizEditAnswerFragmentCallback {

        // region QuizEditAnswerFragmentCallback

        override fun onAnswerChanged(answer: QuizAnswer?) {
            val view = answerViews[index]
            // Writing into the shared copy lets isValid and onDonePressed see the change; a null
            // answer clears the slot.
            question.answers[index] = answer
            updateAnswer(view, answer)
        }

        // endregion QuizEditAnswerFragmentCallback
    }
}
