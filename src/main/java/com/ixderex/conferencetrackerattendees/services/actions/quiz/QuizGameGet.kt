package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame
import org.json.JSONObject

class QuizGameGet(private val id: String): UserGetRequest<QuizGameGet.QuizGameGetResponse>(QuizGameGetResponse::class.java) {
    override fun getParameters(): HashMap<String, String>
        = super.getParameters().apply {
            this["id"] = id
            this["showdefaultphoto"] = "false"
            this["photosize"] = "200"
        }

    override fun getMethod(): String = "triviagame.get"

    class QuizGameGetResponse : Response<QuizGameGet> {
        val game: QuizGame

        constructor(json: JSONObject, request: QuizGameGet) : super(json, request) {
            // Only the first element of "results" is read; a missing or empty array throws
            // JSONException.
            this.game = QuizGame(json.getJSONArray("results").getJSONObject(0))
        }
    }
}
