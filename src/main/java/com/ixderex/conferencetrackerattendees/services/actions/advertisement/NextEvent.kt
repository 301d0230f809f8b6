/*
 * Issues a GET on "nextevent.use" and keeps a single message string from the reply.
 */
package com.ixderex.conferencetrackerattendees.services.actions.advertisement

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import org.json.JSONObject

class NextEvent : UserGetRequest<NextEvent.NextEventResponse>(NextEventResponse::class.java){

    override fun getMethod(): String = "nextevent.use"

    class NextEventResponse(json: JSONObject, request: NextEvent) : Response<NextEvent>(json, request) {

        var message = ""

        init {
            // Only the first element of "results" is read; a missing array or missing "Message"
            // key gives an empty string, while an empty array throws on index 0.
            message = json.optJSONArray("results")?.let{
                (it[0] as JSONObject).optString("Message")
            }.orEmpty()
        }
    }

}
