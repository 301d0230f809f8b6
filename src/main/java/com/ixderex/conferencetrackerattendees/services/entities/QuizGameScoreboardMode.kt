/*
 * Lists the scoreboard modes in an order that matters, because QuizGameScoreboard reads Mode as an
 * index into values().
 */
package com.ixderex.conferencetrackerattendees.services.entities

import java.io.Serializable

enum class QuizGameScoreboardMode : Serializable {
    END,
    ALWAYS,
    NEVER
}
