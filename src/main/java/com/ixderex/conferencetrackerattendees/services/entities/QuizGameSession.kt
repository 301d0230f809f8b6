/*
 * Builds a read-only quiz game session from one JSON object in a single pass. Keys read with get
 * calls are required and throw JSONException when missing, while Complete, CurrentQuestion and
 * Rank are optional and fall back to false or null.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.extensions.getUser
import java.io.Serializable
import org.json.JSONObject

class QuizGameSession(json: JSONObject) : Serializable {
    val id: String
    val user: User
    val complete: Boolean
    val currentQuestion: Int?
    val totalAnswers: Int
    val correctAnswers: Int
    val score: Int
    /**
     * A missing Rank reads as 0 through optInt, so it also ends up null.
     */
    val rank: Int?

    init {
        id = json.getString("Id")
        user = json.getUser("User")
        // optBoolean yields false when Complete is absent or not a boolean.
        complete = json.optBoolean("Complete")
        // A negative value means there is no current question
        currentQuestion = json.optInt("CurrentQuestion", -1).let { if (it >= 0) it else null }
        totalAnswers = json.getInt("TotalAnswers")
        correctAnswers = json.getInt("CorrectAnswers")
        score = json.getInt("Score")
        // Ranks start at 1; anything lower means unranked
        rank = json.optInt("Rank").let { if (it <= 0) null else it }
    }
}
