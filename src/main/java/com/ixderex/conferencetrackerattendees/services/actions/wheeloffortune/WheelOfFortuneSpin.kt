/*
 * Declares the "wheeloffortune.spin" GET action, sending the wheel id as "id" and the ticket id as
 * "ticketid"; its response turns the first "results" element into a Prize when there is one.
 */
package com.ixderex.conferencetrackerattendees.services.actions.wheeloffortune

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.Prize
import org.json.JSONObject

class WheelOfFortuneSpin(val wheel: String, val ticket: String) : UserGetRequest<WheelOfFortuneSpin.WheelOfFortuneSpinResponse>(WheelOfFortuneSpinResponse::class.java) {

    override fun getParameters(): HashMap<String, String> {
        val params = super.getParameters()
        params["id"] = wheel
        params["ticketid"] = ticket
        return params
    }

    override fun getMethod(): String {
        return "wheeloffortune.spin"
    }

    class WheelOfFortuneSpinResponse(json: JSONObject, request: WheelOfFortuneSpin) : Response<WheelOfFortuneSpin>(json, request) {

        val prize: Prize?

        init {
            // optJSONObject gives null for an empty array or a non-object first element, so a spin
            // with no prize yields null instead of throwing; a missing "results" key still throws.
            val resultObject = json.getJSONArray("results").optJSONObject(0)
            prize = if (resultObject != null) Prize(resultObject) else null
        }
    }
}
