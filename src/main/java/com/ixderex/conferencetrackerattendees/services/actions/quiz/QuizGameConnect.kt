package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest
import org.json.JSONObject

/**
 * Tells the server the player is in the game with this id, so it counts them until
 * QuizGameDisconnect. Only the game id is posted; the reply is a plain Response.
 */
class QuizGameConnect(private val id: String): UserPostRequest<Response<*>>(Response::class.java) {
    override fun getPostParameters(): JSONObject = JSONObject().apply {
        put("id", this@QuizGameConnect.id)
    }

    override fun getMethod(): String = "triviagame.connect"
}
