/*
 * Bottom-sheet dialog for creating or editing a single quiz answer: its correct flag, text,
 * explanation and media. The sheet opens fully expanded, and the form is prefilled when an answer
 * is passed in. Done hides the keyboard, validates, dismisses, writes the form into the passed
 * answer (or a new QuizAnswer), and hands it to the callback, or hands null when the form is
 * completely empty. The callback has to be set by the caller before Done is pressed, or the result
 * is dropped.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.utils.KeyboardUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.views.AspectRatio
import com.ixderex.conferencetrackerattendees.views.MediaInputView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The answer passed here is the same object that onDonePressed later writes into, so an edit
 * changes the caller's instance in place.
 */
class QuizEditAnswerFragment(private val answer: QuizAnswer? = null) : BottomSheetDialogFragment(
) {

    var callback: QuizEditAnswerFragmentCallback? = null

    @BindView(R.id.media_input)
    lateinit var mediaInputView: MediaInputView

    @BindView(R.id.correct)
    lateinit var correctView: Switch

    @BindView(R.id.answer)
    lateinit var answerView: EditText

    @BindView(R.id.explanation)
    lateinit var explanationView: EditText

    companion object {
        fun newInstance(answer: QuizAnswer?): QuizEditAnswerFragment {
            return QuizEditAnswerFragment(answer)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View =
            inflater.inflate(R.layout.quiz_edit_answer_fragment, container)
        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.QuizAnswerDialog)
        // Once shown, the Material bottom-sheet container is forced to the expanded state; the !!
        // throws if that container is not found.
        dialog.setOnShowListener {
            val bottomSheet: View? = dialog.findViewById(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!)
                .state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding comes first because every later step reads the lateinit views.
        ButterKnife.bind(this, view)
        view.findViewById<Button>(R.id.cancel).setOnClickListener { onCancelPressed() }
        view.findViewById<Button>(R.id.done).setOnClickListener { onDonePressed() }
        // Media picked in this form uses a square 1:1 aspect ratio.
        mediaInputView.aspectRatio = AspectRatio(1.0f, 1.0f)
        // With no answer given, the fields keep the layout's defaults.
        if (answer != null) {
            loadAnswer(answer)
        }
    }

    private fun loadAnswer(answer: QuizAnswer) {
        correctView.isChecked = answer.isCorrect
        answerView.setText(answer.text)
        explanationView.setText(answer.longText)
        mediaInputView.load(answer.media)
    }

    private fun onCancelPressed() {
        dismiss()
    }

    private fun onDonePressed() {
        //hide keyboard
        KeyboardUtils.hideSoftKeyboard(dialog)

        //validate
        if (!isValid()) return

        //dismiss dialog
        dismiss()

        //changeCallback
        val answer: QuizAnswer = this.answer ?: QuizAnswer()
        // Form values are copied onto either the existing answer, which is mutated in place, or a
        // freshly created one.
        answer.isCorrect = correctView.isChecked
        answer.text = answerView.text.toString()
        answer.longText = explanationView.text.toString()
        answer.media = mediaInputView.media
        // A form that is blank, has no media and is unchecked is reported as null instead of as an
        // empty QuizAnswer.
        callback?.let {
            if (isEmptyAnswer()) it.onAnswerChanged(null) else it.onAnswerChanged(answer)
        }
    }

    /**
     * An upload in progress always fails validation. An unchecked answer with a blank explanation
     * passes at once, so an all-empty form gets through and is later reported as null. Otherwise
     * text or media is required: for example, checked with blank text and no media raises the
     * quiz_answer_validation alert and returns false.
     */
    private fun isValid(): Boolean {
        if (mediaInputView.isUploading) {
            DefaultSnackbar.alert(view!!, R.string.image_uploading_validation)
            return false
        }
        if (!correctView.isChecked &&
            (explanationView.text.isNullOrBlank())
        ) {
            return true
        }

        if (mediaInputView.media == null &&
            answerView.text.isNullOrBlank()
        ) {
            DefaultSnackbar.alert(view!!, R.string.quiz_answer_validation)
            return false
        }
        return true
    }

    /**
     * All four conditions must hold, so an unchecked answer with only an explanation does not
     * count as empty.
     */
    private fun isEmptyAnswer(): Boolean {
        return (
                answerView.text.isNullOrBlank() &&
                        explanationView.text.isNullOrBlank() &&
                        mediaInputView.media == null &&
                        !correctView.isChecked
                )
    }

}
