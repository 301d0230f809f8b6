/*
 * Fetches the sessions of one quiz game with a GET call and turns each object in the reply's
 * results array into a QuizGameSession, keeping the server's order.
 */
package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameSession
import org.json.JSONObject

class QuizGameListSessions(private val id: String): UserGetRequest<QuizGameListSessions.QuizGameListSessionsResponse>(QuizGameListSessionsResponse::class.java) {
    override fun getParameters(): HashMap<String, String>
        = super.getParameters().apply {
            // The game id is the only value the caller supplies; both photo parameters are fixed
            // for every call.
            this["id"] = id
            this["showdefaultphoto"] = "false"
            this["photosize"] = "200"
        }

    override fun getMethod(): String
        = "triviagame.listsessions"

    class QuizGameListSessionsResponse: Response<QuizGameListSessions> {
        val sessions: List<QuizGameSession>

        constructor(json: JSONObject, request: QuizGameListSessions): super(json, request) {
            val array = json.getJSONArray("results")
            // An empty results array gives an empty list, while a missing one makes getJSONArray
            // throw.
            this.sessions = array.iterator<JSONObject>().asSequence().map { QuizGameSession(it) }.toList()
        }
    }
}
