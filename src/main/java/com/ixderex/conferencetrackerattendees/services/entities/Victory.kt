/*
 * Builds a victory record from JSON: Id, Date, User and Game are required, while Prize may be
 * missing. Date is parsed by DateUtils.fromServerISO, and the nested objects come from extension
 * readers.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.extensions.getGame
import com.ixderex.conferencetrackerattendees.extensions.getUser
import com.ixderex.conferencetrackerattendees.extensions.optPrize
import com.ixderex.conferencetrackerattendees.utils.DateUtils
import java.util.Date
import org.json.JSONObject

class Victory(json: JSONObject) {
    val id: String
    val date: Date
    val prize: Prize?
    val user: User
    val game: Game

    init {
        id = json.getString("Id")
        date = DateUtils.fromServerISO(json.getString("Date"))
        // optPrize is the only optional read here.
        prize = json.optPrize("Prize")
        user = json.getUser("User")
        game = json.getGame("Game")
    }
}
