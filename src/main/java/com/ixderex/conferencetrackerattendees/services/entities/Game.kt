/*
 * Reads a game from JSON. Id, GameType and GameTitle are required strings that throw when missing,
 * and the host may be null.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.conferencetrackerattendees.extensions.optCompany
import org.json.JSONObject

class Game(json: JSONObject) {
    val id: String
    val type: String
    val title: String
    val host: Company?

    init {
        id = json.getString("Id")
        type = json.getString("GameType")
        title = json.getString("GameTitle")
        host = json.optCompany("GameHost")
    }
}
