/*
 * Shows a quiz's name over a background filled with the quiz's color. A media view with the cover
 * appears only when the quiz has one. Otherwise that view stays hidden and its media is set to
 * null. Media opening is turned off on the media view when it is built.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.Quiz

class QuizCoverView : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.quiz_cover_view, this)
        ButterKnife.bind(this)

        mediaView.setOpenMediaEnabled(false)
    }

    @BindView(R.id.background)
    lateinit var backgroundView: View

    @BindView(R.id.name)
    lateinit var nameView: TextView

    @BindView(R.id.media)
    lateinit var mediaView: MediaView

    fun load(quiz: Quiz) {
        nameView.text = quiz.name
        backgroundView.setBackgroundColor(quiz.colorValue())

        // The media view is hidden by default and made visible only when a cover is present. This
        // keeps a reused view from showing the previous quiz's cover.
        mediaView.visibility = View.GONE
        quiz.cover?.also { cover ->
            mediaView.visibility = View.VISIBLE
            mediaView.media = cover
        } ?: run { mediaView.media = null }
    }
}
