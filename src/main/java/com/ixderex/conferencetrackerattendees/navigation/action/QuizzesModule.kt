package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationModule
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings

/**
 * The module always holds these three actions. NewQuizAction hides itself unless the user is an
 * administrator or presenter, the same roles that make this module ignore TriviaEnabled.
 */
class QuizzesModule : NavigationModule(R.string.quizzes_module) {
    init {
        addAction(NewQuizAction())
        addAction(QuizzesAction())
        addAction(JoinQuizGameAction())
    }

    /*
        Settings
     */

    override fun isVisible(): Boolean {
        // If current user is administrator or presenter, trivia settings don't matter
        if (UserSession.getDefault().loggedUser.respondsToAnyRole("administrator", "presenter")) return true

        // For regular attendees, respect trivia settings
        return ConferenceSettings.getBoolean("TriviaEnabled")
    }
}
