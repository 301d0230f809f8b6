package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import org.json.JSONObject

/**
 * Asks which question a live game is on, for players polling between pushes.
 */
class QuizGameGetCurrentQuestion(private val id: String): UserGetRequest<QuizGameGetCurrentQuestion.QuizGameGetCurrentQuestionResponse>(QuizGameGetCurrentQuestionResponse::class.java) {
    override fun getParameters(): HashMap<String, String>
        = super.getParameters().apply {
            this["id"] = id
        }

    override fun getMethod(): String = "triviagame.getcurrentquestion"

    class QuizGameGetCurrentQuestionResponse(json: JSONObject, request: QuizGameGetCurrentQuestion) : Response<QuizGameGetCurrentQuestion>(json, request) {
        /**
         * Index of the current question, the first element of "results". Null when the game has
         * not started (no element, null or a negative number), as QuizGame reads it.
         */
        val currentQuestion: Int?

        init {
            val index = json.optJSONArray("results")?.optInt(0, -1) ?: -1
            this.currentQuestion = if (index < 0) null else index
        }
    }
}
