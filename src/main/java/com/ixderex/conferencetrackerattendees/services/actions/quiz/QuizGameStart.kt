/*
 * Sends a POST holding only the game id to the triviagame.start method and reads the reply as a
 * plain Response with no extra fields.
 */
package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest
import org.json.JSONObject

class QuizGameStart(private val id: String): UserPostRequest<Response<*>>(Response::class.java) {
    override fun getPostParameters(): JSONObject?
        = JSONObject().apply {
            put("id", this@QuizGameStart.id)
        }

    override fun getMethod(): String
        = "triviagame.start"
}
