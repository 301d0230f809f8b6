/*
 * Loads one quiz by id with a GET call and builds a Quiz from the first object in the reply's
 * results array, ignoring any further elements.
 */
package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import org.json.JSONObject

class QuizGet(private val id: String): UserGetRequest<QuizGet.QuizGetResponse>(QuizGetResponse::class.java) {
    override fun getParameters(): HashMap<String, String>
        = super.getParameters().apply {
            this["id"] = id
        }

    override fun getMethod(): String
        = "trivia.get"

    class QuizGetResponse : Response<QuizGet> {
        val quiz: Quiz

        constructor(json: JSONObject, request: QuizGet) : super(json, request) {
            // An empty results array makes getJSONObject(0) throw a JSONException, so construction
            // fails and quiz is never left unset.
            this.quiz = Quiz(json.getJSONArray("results").getJSONObject(0))
        }
    }
}
