/*
 * Saves a quiz game with a POST call and then reloads it: the response keeps only the id the
 * server returns, and onResult runs a QuizGameGet on that id to fill in game. The two extension
 * properties at the end build the JSON for the scoreboard and audience settings.
 */
package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameAudience
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameScoreboard
import com.ixderex.conferencetrackerattendees.utils.DateUtils
import org.json.JSONObject

class QuizGameSave(private val game: QuizGame) : UserPostRequest<QuizGameSave.QuizGameSaveResponse>(QuizGameSaveResponse::class.java) {
    override fun getPostParameters(): JSONObject?
        = JSONObject().apply {
            // A null or empty id becomes null, and org.json drops a key whose value is null, so a
            // new game is sent without an id.
            put("id", game.id.takeUnless { it.isNullOrEmpty() })
            // The audience goes as a JSON string, while the scoreboard below goes as a nested
            // object.
            put("audience", game.audience.jsonValue.toString())
            put("trivia", game.quiz?.id)
            put("realtime", game.isRealTime.toString())
            put("validfrom", game.validFrom?.let{ DateUtils.toServerISO(it) })
            put("validto", game.validTo?.let{ DateUtils.toServerISO(it) })
            put("public", game.isPublic.toString())
            put("scoreboard", game.scoreboard.jsonValue)
        }
    
    override fun onResult(result: QuizGameSaveResponse) {
        result.game = QuizGameGet(result.gameId).execute().game
    }
    
    override fun getMethod(): String
        = "triviagame.save"

    class QuizGameSaveResponse(json: JSONObject, request: QuizGameSave) : Response<QuizGameSave>(json, request) {
        val gameId: String
        lateinit var game: QuizGame

        init {
            this.gameId = json.getJSONArray("results").getString(0)
        }
    }
}

internal val QuizGameScoreboard.jsonValue: JSONObject
    get() = JSONObject().apply {
        put("Public", this@jsonValue.isPublic.toString())
        // The enum's ordinal is sent, so reordering the mode constants changes what the server
        // receives.
        put("Mode", this@jsonValue.mode.ordinal)
    }

internal val QuizGameAudience.jsonValue: JSONObject
    get() = JSONObject().apply {
        put("Type", this@jsonValue.type)
        put("Id", this@jsonValue.id.takeUnless { it.isNullOrEmpty() })
        put("Name", this@jsonValue.name.takeUnless { it.isNullOrEmpty() })
    }
