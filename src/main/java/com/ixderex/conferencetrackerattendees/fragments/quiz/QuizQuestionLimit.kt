/*
 * Wraps a per-question time limit. `getText` formats `value` into the `seconds` string resource
 * through the application-wide context.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.content.Context
import com.ixderex.commons.utils.Texting
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R

data class QuizQuestionLimit(val value: Int) : Texting {

    val context: Context = AttendeesApplication.getInstance()

    override fun getText(): String {
        return context.getString(R.string.seconds, value)
    }

}
