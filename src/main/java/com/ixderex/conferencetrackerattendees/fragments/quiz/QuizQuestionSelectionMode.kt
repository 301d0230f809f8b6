/*
 * Pairs a string resource id with a Boolean flag. `getText` resolves the id to its label through
 * the application-wide context.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.content.Context
import com.ixderex.commons.utils.Texting
import com.ixderex.conferencetrackerattendees.AttendeesApplication

data class QuizQuestionSelectionMode(val text: Int, val value: Boolean) : Texting {

    val context: Context = AttendeesApplication.getInstance()

    override fun getText(): String {
        return context.getString(text)
    }

}
