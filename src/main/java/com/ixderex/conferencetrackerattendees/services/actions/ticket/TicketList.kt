/*
 * Declares the "ticket.list" GET action and its response type, whose class is passed to the
 * superclass constructor; the response reads the reply's "results" array into Ticket objects.
 */
package com.ixderex.conferencetrackerattendees.services.actions.ticket

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.Ticket
import org.json.JSONObject

class TicketList : UserGetRequest<TicketList.TicketListResponse>(TicketListResponse::class.java) {

    override fun getMethod(): String {
        return "ticket.list"
    }

    class TicketListResponse(json: JSONObject, request: TicketList) : Response<TicketList>(json, request) {

        val tickets: List<Ticket>

        init {
            val resultsJsonArray = json.getJSONArray("results")
            // getJSONArray throws when "results" is missing or not an array, so such a reply fails
            // construction instead of giving an empty list.
            tickets = resultsJsonArray.iterator<JSONObject>().map { Ticket(it) }.toList()
        }

    }

}
