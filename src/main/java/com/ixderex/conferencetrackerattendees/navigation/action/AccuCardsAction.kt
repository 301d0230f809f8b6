package com.ixderex.conferencetrackerattendees.navigation.action

import android.content.Intent

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.activities.quiz.AccuCardsActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.entities.Quiz

/**
 * Studies the quiz's questions as flash cards in AccuCardsActivity.
 */
class AccuCardsAction(val quiz: Quiz) : NavigationAction(R.string.accucards_action, R.drawable.accucards_action) {
    override fun execute(navigation: MainActivity.Navigation) {
        // The activity copies the questions when it is constructed, so the static quiz must be set
        // before startActivity.
        AccuCardsActivity.quiz = quiz
        val intent = Intent(navigation.context, AccuCardsActivity::class.java)
        navigation.context.startActivity(intent)
    }
}
