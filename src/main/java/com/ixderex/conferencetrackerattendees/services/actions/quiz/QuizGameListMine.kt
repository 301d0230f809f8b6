package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame
import org.json.JSONObject

/**
 * Lists the games of the quiz with this id that the signed-in user can see.
 */
class QuizGameListMine(private val quiz: String): UserGetRequest<QuizGameListMine.QuizGameListMineResponse>(QuizGameListMineResponse::class.java) {
    override fun getParameters(): HashMap<String, String>
        = super.getParameters().apply {
            this["trivia"] = quiz
            this["showdefaultphoto"] = "false"
            this["photosize"] = "200"
        }

    override fun getMethod(): String = "triviagame.listmine"

    class QuizGameListMineResponse(json: JSONObject, request: QuizGameListMine) : Response<QuizGameListMine>(json, request) {
        // A missing "results" array throws JSONException; an empty one gives an empty list.
        val games: List<QuizGame> = json.getJSONArray("results").iterator<JSONObject>().map { QuizGame(it) }.toList()
    }
}
