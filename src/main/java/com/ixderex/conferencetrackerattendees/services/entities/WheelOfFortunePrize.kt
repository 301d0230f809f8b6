/*
 * Pairs a required Prize with an Available flag, and both keys must be present.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.conferencetrackerattendees.extensions.getPrize
import org.json.JSONObject

class WheelOfFortunePrize(json: JSONObject) {
    val prize: Prize
    val available: Boolean

    init {
        prize = json.getPrize("Prize")
        available = json.getBoolean("Available")
    }
}
