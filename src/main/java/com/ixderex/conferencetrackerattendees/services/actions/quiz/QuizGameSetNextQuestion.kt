/*
 * Sends the game id in a POST body to the triviagame.setnextquestion method and reads the reply as
 * a plain Response with no fields of its own.
 */
package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest
import org.json.JSONObject

class QuizGameSetNextQuestion(private val id: String): UserPostRequest<Response<*>>(Response::class.java) {
    override fun getPostParameters(): JSONObject?
        = JSONObject().apply {
            put("id", this@QuizGameSetNextQuestion.id)
        }

    override fun getMethod(): String
        = "triviagame.setnextquestion"
}
