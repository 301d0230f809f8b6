/*
 * Describes one run of a quiz: its audience, scoreboard, validity window, creator and play state.
 * It is either built locally for a new game or read from a JSON object. isCompleted is true when
 * the session or the real-time flag reports completion. If not completed, a game is in progress
 * when its current question index is above zero and available when it is zero. That index comes
 * from realTimeCurrentQuestion for real-time games and from session.currentQuestion otherwise.
 * isFinished compares validTo with the current time.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.extensions.getUser
import com.ixderex.conferencetrackerattendees.extensions.optDate
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.DateUtils
import org.json.JSONObject
import java.io.Serializable
import java.util.Calendar
import java.util.Date

class QuizGame : Serializable {
    val id: String?
    val pin: String?

    val session: QuizGameSession?
    val audience: QuizGameAudience
    val quiz: Quiz?
    var scoreboard: QuizGameScoreboard
    var isPublic = true
    var validFrom: Date? = null
    var validTo: Date? = null
    var createdBy: User
    val realTimeCurrentQuestion: Int?
    var isRealTime = false
    val realTimeComplete: Boolean?
    var prize: String? = null

    // create game
    constructor(audience: QuizGameAudience, quiz: Quiz) {
        // A locally created game has no id, pin or session, is not real-time, and gets a public
        // scoreboard in END mode.
        this.id = null
        this.pin = null
        this.session = null
        this.audience = audience
        this.quiz = quiz
        this.scoreboard = QuizGameScoreboard(true, QuizGameScoreboardMode.END)
        this.createdBy = UserSession.getDefault().loggedUser!!
        this.realTimeCurrentQuestion = null
        this.realTimeComplete = null
    }

    constructor(json: JSONObject) {
        this.id = json.getString("Id")
        this.pin = json.getString("Pin")
        isRealTime = json.getBoolean("RealTime")
        this.audience = QuizGameAudience(json.getJSONObject("Audience"))
        this.validFrom = json.optDate("ValidFrom")
        this.validTo = json.optDate("ValidTo")
        this.isPublic = json.getBoolean("Public")
        this.scoreboard = QuizGameScoreboard(json.getJSONObject("Scoreboard"))
        // Trivia and Session are optional, and the quiz or session stays null when either is
        // absent.
        this.quiz = json.optJSONObject("Trivia")?.let { Quiz(it) }
        this.createdBy = json.getUser("CreatedBy")
        this.session = json.optJSONObject("Session")?.let { QuizGameSession(it) }
        // A missing or negative index is stored as null. For example, -1 becomes null while 2
        // stays 2.
        val index = json.optInt("RealTimeCurrentQuestion", -1)
        this.realTimeCurrentQuestion = if (index < 0) null else index
        // optBoolean turns a missing RealTimeComplete into false, so a parsed game never holds
        // null here.
        this.realTimeComplete = json.optBoolean("RealTimeComplete")
        this.prize = json.optString("Prize")
    }

    fun isCompleted(): Boolean {

        // Comparing with true treats a null session or a null realTimeComplete as not completed.
        return this.session?.complete == true || this.realTimeComplete == true
    }

    fun isInProgress(): Boolean {
        if (isCompleted()) {
            return false
        }

        if (this.isRealTime) {
            // A null index counts as 0, so a real-time game with no current question is not in
            // progress.
            return (this.realTimeCurrentQuestion ?: 0) > 0
        }
        return (this.session?.currentQuestion ?: 0) > 0
    }

    fun isAvailable(): Boolean {
        if (isCompleted()) {
            return false
        }

        if (this.isRealTime) {
            // With the same null-as-0 rule, a real-time game whose index is null or 0 is
            // available.
            return (this.realTimeCurrentQuestion ?: 0) == 0
        }
        return (this.session?.currentQuestion ?: 0) == 0
    }

    fun isFinished(): Boolean {
        // without an end date, the game counts as ending a minute from now
        return (this.validTo ?: DateUtils.add(Date(),Calendar.SECOND,60)) < Date()
    }
}
