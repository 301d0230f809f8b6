/*
 * Shows the outcome of a practice round from a QuizPracticeResult: background, message, image, a
 * progress bar and a correct/total count. Each of the two action buttons appears only when the
 * result supplies a label resource for it, and its taps are passed to callback. The callback is
 * read at click time, so it can be set after the view is built, and taps do nothing while it is
 * null.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.conferencetrackerattendees.R

class QuizPracticeCompletedFragment : QuizGameFragmentBase {

    val result: QuizPracticeResult

    @BindView(R.id.answers)
    lateinit var answersView: TextView
    @BindView(R.id.image)
    lateinit var imageView: ImageView
    @BindView(R.id.message)
    lateinit var messageView: TextView
    @BindView(R.id.primary_action)
    lateinit var primaryActionView: Button
    @BindView(R.id.progress)
    lateinit var progressBar: ProgressBar
    @BindView(R.id.secondary_action)
    lateinit var secondaryActionView: Button

    /**
     * Nullable and looked up on each click, so replacing or clearing it changes where later taps
     * go.
     */
    var callback: QuizPracticeCompletedFragmentCallback? = null

    constructor(result: QuizPracticeResult){
        this.result = result
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quiz_practice_completed_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        view.background = ContextCompat.getDrawable(requireContext(), result.background)
        messageView.setText(result.text)
        imageView.setImageResource(result.image)
        // Converting to Double avoids integer division: 3 of 4 gives 0.75 × 100 = 75, and 2 of 3
        // truncates 66.67 to 66. With 0 of 0 the result is NaN, which toInt turns into 0.
        progressBar.progress = ((result.correctAnswers.toDouble() / result.totalAnswers) * 100).toInt()
        // Produces text such as "3/4" from the raw counts.
        answersView.text = buildString {
            append(result.correctAnswers)
            append('/')
            append(result.totalAnswers)
        }

        // The run branch only fires when primaryAction is null, because the let block ends in
        // setOnClickListener, which returns a non-null Unit.
        result.primaryAction?.let{ resId ->
            primaryActionView.setText(resId)
            primaryActionView.visibility = View.VISIBLE
            // The lambda reads callback when clicked, not when the listener is attached.
            primaryActionView.setOnClickListener { callback?.onPrimaryActionPressed() }
        } ?: run {
            primaryActionView.visibility = View.GONE
        }

        // Follows the same show-or-hide rule as the primary button, using its own label and
        // callback method.
        result.secondaryAction?.let{ resId ->
            secondaryActionView.setText(resId)
            secondaryActionView.visibility = View.VISIBLE
            secondaryActionView.setOnClickListener { callback?.onSecondaryActionPressed() }
        } ?: run {
            secondaryActionView.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance(result: QuizPracticeResult): QuizPracticeCompletedFragment {
            return QuizPracticeCompletedFragment(result)
        }
    }
}
