/*
 * Builds a ticket from JSON, with a required User and an optional Company and Victory, each read
 * through JSONObject extension readers. Both dates go through DateUtils.fromServerISO.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.extensions.getUser
import com.ixderex.conferencetrackerattendees.extensions.optCompany
import com.ixderex.conferencetrackerattendees.extensions.optVictory
import com.ixderex.conferencetrackerattendees.utils.DateUtils
import java.util.Date
import org.json.JSONObject

class Ticket(json: JSONObject) {
    val id: String
    val creationDate: Date
    val exchangeDate: Date?
    val user: User
    val company: Company?
    val victory: Victory?

    init {
        id = json.getString("Id")
        creationDate = DateUtils.fromServerISO(json.getString("CreationDate"))
        // When ExchangeDate is absent, optString passes an empty string rather than null to
        // fromServerISO.
        exchangeDate = DateUtils.fromServerISO(json.optString("ExchangeDate"))
        user = json.getUser("User")
        // The opt readers let company and victory be missing.
        company = json.optCompany("Company")
        victory = json.optVictory("Victory")
    }
}
