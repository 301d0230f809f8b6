/*
 * Holds whether a game's scoreboard is public and in which mode it shows.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import org.json.JSONObject
import java.io.Serializable

class QuizGameScoreboard(var isPublic: Boolean, var mode: QuizGameScoreboardMode) : Serializable {

    /**
     * Mode is an ordinal into QuizGameScoreboardMode, so 1 gives ALWAYS. A value outside 0 to 2
     * throws.
     */
    constructor(json: JSONObject) : this(json.getBoolean("Public"), QuizGameScoreboardMode.values()[json.getInt("Mode")])
}
