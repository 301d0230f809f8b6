package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * Posts the player's answer to one question of a game: the chosen option ids (none when time ran
 * out) and the seconds it took. The reply is a plain Response.
 */
class QuizGameAnswerQuestion(
    private val id: String,
    private val question: String,
    private val answers: List<String>,
    private val seconds: Int
): UserPostRequest<Response<*>>(Response::class.java) {
    override fun getPostParameters(): JSONObject = JSONObject().apply {
        put("id", this@QuizGameAnswerQuestion.id)
        put("question", question)
        // The ids go as a nested array; seconds as text, like the other numbers sent.
        put("answers", JSONArray(answers))
        put("seconds", seconds.toString())
    }

    override fun getMethod(): String = "triviagame.answerquestion"
}
