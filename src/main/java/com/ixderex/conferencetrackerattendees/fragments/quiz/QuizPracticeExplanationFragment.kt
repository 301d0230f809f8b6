/*
 * Shows a non-cancelable bottom sheet that explains the given quiz answers. `onViewCreated` builds
 * one HTML string from every answer: non-empty `text` is bold and non-empty `longText` is italic,
 * each followed by a blank line. It shows the result in a scrollable `TextView`. `onCreateDialog`
 * pins the sheet open. The Close button first notifies the optional `callback` and then dismisses
 * the sheet.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class QuizPracticeExplanationFragment(val answers: List<QuizAnswer>) : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(answers: List<QuizAnswer>): QuizPracticeExplanationFragment {
            return QuizPracticeExplanationFragment(answers)
        }
    }

    var callback: QuizPracticeExplanationFragmentCallback? = null

    @BindView(R.id.explanation)
    lateinit var explanationView: TextView
    @BindView(R.id.close)
    lateinit var closeView: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.quiz_practice_explanation_fragment,
            container
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Keep the sheet fully expanded and stop the user from dragging it down
        dialog.setOnShowListener {
            val behavior: BottomSheetBehavior<View> =
                BottomSheetBehavior.from<View>(dialog.findViewById<View>(R.id.design_bottom_sheet))
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.setBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            // Setting the state back to expanded as soon as a drag begins makes
                            // the sheet snap back instead of following the finger.
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ButterKnife.bind(this, view)

        // Turning off cancelation blocks the back button and outside touches, so the user leaves
        // through the Close button, which also fires the callback.
        isCancelable = false
        // Scrolling has to be enabled on the `TextView` itself, or long explanations would be
        // clipped.
        explanationView.movementMethod = ScrollingMovementMethod()

        val builder = StringBuilder()
        // For example, an answer with text "A" and longText "B" adds
        // `<b>A</b><br/><br/><i>B</i><br/><br/>`. Null or empty fields add nothing, and an empty
        // list gives an empty view. Answer strings go in unescaped, so any markup they hold is
        // rendered.
        for (answer in answers) {
            if (!answer.text.isNullOrEmpty()) {
                builder.append("<b>").append(answer.text).append("</b>").append("<br/><br/>")
            }
            if (!answer.longText.isNullOrEmpty()) {
                builder.append("<i>").append(answer.longText).append("</i>").append("<br/><br/>")
            }
        }
        explanationView.text = Html.fromHtml(builder.toString())

        closeView.setOnClickListener { v: View? ->
            callback?.onExplanationEnded()
            dismiss()
        }
    }
}
