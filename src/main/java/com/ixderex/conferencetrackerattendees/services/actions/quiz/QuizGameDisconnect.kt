package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest
import org.json.JSONObject

/**
 * Tells the server the player left the game with this id. Only the game id is posted; the reply
 * is a plain Response.
 */
class QuizGameDisconnect(private val id: String): UserPostRequest<Response<*>>(Response::class.java) {
    override fun getPostParameters(): JSONObject = JSONObject().apply {
        put("id", this@QuizGameDisconnect.id)
    }

    override fun getMethod(): String = "triviagame.disconnect"
}
