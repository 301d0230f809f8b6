/*
 * Base for quiz game fragments hosted in QuizActivity. When the view is created it tints the
 * toolbar title, subtitle and navigation icon with getToolbarTintColor, which is white unless a
 * subclass overrides it, then copies title and subtitle onto the action bar. The safe casts mean
 * none of this takes effect under any other activity.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.ixderex.conferencetrackerattendees.activities.quiz.QuizActivity

open class QuizGameFragmentBase: Fragment() {

    /**
     * Read only by invalidateActionBarTexts; changing these after the view exists needs another
     * call to it.
     */
    var title: String? = null
    var subtitle: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = (activity as? QuizActivity)
        activity?.toolbar?.setTitleTextColor(getToolbarTintColor())
        activity?.toolbar?.setSubtitleTextColor(getToolbarTintColor())
        activity?.toolbar?.navigationIcon?.setTint(getToolbarTintColor())

        invalidateActionBarTexts()
    }

    open fun getToolbarTintColor(): Int {
        return Color.WHITE
    }

    /**
     * Null values are written through as-is, so an unset title or subtitle is cleared on the bar.
     */
    fun invalidateActionBarTexts() {
        (activity as? QuizActivity)?.supportActionBar?.title = title
        (activity as? QuizActivity)?.supportActionBar?.subtitle = subtitle
    }
}
