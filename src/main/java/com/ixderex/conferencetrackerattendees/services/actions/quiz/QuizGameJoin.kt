package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame
import org.json.JSONObject

/**
 * Joins the game that has this PIN; the reply carries the joined game.
 */
class QuizGameJoin(private val pin: String): UserPostRequest<QuizGameJoin.QuizGameJoinResponse>(QuizGameJoinResponse::class.java) {
    override fun getPostParameters(): JSONObject = JSONObject().apply {
        put("pin", pin)
    }

    override fun getMethod(): String = "triviagame.join"

    class QuizGameJoinResponse(json: JSONObject, request: QuizGameJoin) : Response<QuizGameJoin>(json, request) {
        // Only the first element of "results" is read; a wrong PIN is answered with success false.
        val game: QuizGame = QuizGame(json.getJSONArray("results").getJSONObject(0))
    }
}
