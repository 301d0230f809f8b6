/*
 * Declares the "workshop.listattendeesin" GET action for one workshop, plus a response that maps
 * every object in the "results" array to a User.
 */
package com.ixderex.conferencetrackerattendees.services.actions.workshop

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import org.json.JSONObject

class WorkshopListAttendeesIn(val workshop: String) : UserGetRequest<WorkshopListAttendeesIn.WorkshopListAttendeesInResponse>(WorkshopListAttendeesInResponse::class.java) {

    override fun getParameters(): HashMap<String, String> {
        // Extra query flags are appended to the base parameters; every value is a string, so the
        // size goes out as "200" and the flags as "false" and "true".
        return super.getParameters().apply {
            put("workshop", workshop)
            put("showdefaultphoto", "false")
            put("photosize", "200")
            put("socialfullurls", "true")
        }
    }

    override fun getMethod(): String {
        return "workshop.listattendeesin"
    }

    class WorkshopListAttendeesInResponse(json: JSONObject, request: WorkshopListAttendeesIn) : Response<WorkshopListAttendeesIn>(json, request) {

        val attendees: List<User>

        init {
            val resultsJsonArray = json.getJSONArray("results")
            // The list is built mutable but exposed as a read-only List, so callers cannot add to
            // it through this property.
            attendees = resultsJsonArray
                    .iterator<JSONObject>()
                    .map { User(it) }
                    .toMutableList()
        }
    }
}
