/*
 * Builds a wheel of fortune from JSON. Each element of the Prizes array becomes a
 * WheelOfFortunePrize, in array order.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.extensions.optCompany
import org.json.JSONException
import org.json.JSONObject

class WheelOfFortune @Throws(JSONException::class) constructor(json: JSONObject) {
    val id: String
    val name: String
    val cells: Int
    val description: String?
    val company: Company?
    val prizes: List<WheelOfFortunePrize>

    init {
        id = json.getString("Id")
        name = json.getString("Name")
        cells = json.getInt("Cells")
        description = json.optString("Description")
        company = json.optCompany("Company")
        // An empty Prizes array gives an empty list, but a missing Prizes key throws.
        prizes = json.getJSONArray("Prizes").iterator<JSONObject>().map {
            WheelOfFortunePrize(it)
        }.toList()
    }
}
