/*
 * Declares the "wheeloffortune.getrandom" GET action, which adds the ticket id to the base query
 * parameters and reads the wheel from the first element of the response's "results" array.
 */
package com.ixderex.conferencetrackerattendees.services.actions.wheeloffortune

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.WheelOfFortune
import org.json.JSONObject

class WheelOfFortuneGetRandom(val ticket: String) : UserGetRequest<WheelOfFortuneGetRandom.WheelOfFortuneGetRandomResponse>(WheelOfFortuneGetRandomResponse::class.java) {

    override fun getParameters(): HashMap<String, String> {
        // Starting from super.getParameters() keeps whatever the base request adds, and only
        // "ticketid" is set here.
        val params = super.getParameters()
        params["ticketid"] = ticket
        return params
    }

    override fun getMethod(): String {
        return "wheeloffortune.getrandom"
    }

    class WheelOfFortuneGetRandomResponse(json: JSONObject, request: WheelOfFortuneGetRandom) : Response<WheelOfFortuneGetRandom>(json, request) {

        val wheel: WheelOfFortune

        init {
            val resultArray = json.getJSONArray("results")
            // Only index 0 is read; getJSONObject throws on an empty array, so a reply with no
            // wheel fails the parse rather than giving null.
            val wheelObject = resultArray.getJSONObject(0)
            wheel = WheelOfFortune(wheelObject)
        }
    }
}
