/*
 * Declares the "workshop.listmine" GET action and a response that copies each "results" object
 * into a Workshop, keeping the array's order.
 */
package com.ixderex.conferencetrackerattendees.services.actions.workshop

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.Workshop
import org.json.JSONObject

class WorkshopListMine : UserGetRequest<WorkshopListMine.WorkshopListMineResponse>(WorkshopListMineResponse::class.java) {

    override fun getMethod(): String {
        return "workshop.listmine"
    }

    class WorkshopListMineResponse(json: JSONObject, request: WorkshopListMine) : Response<WorkshopListMine>(json, request) {

        /**
         * This must stay declared above the init block, because property initializers and init
         * blocks run in the order they are written.
         */
        val workshops: ArrayList<Workshop> = ArrayList()

        init {
            val resultsJsonArray = json.getJSONArray("results")
            // Indexes run from 0 to length() minus 1, so an empty array leaves the list empty.
            for (i in 0 until resultsJsonArray.length()) {
                val workshopJsonObject = resultsJsonArray.getJSONObject(i)
                val workshop = Workshop(workshopJsonObject)
                workshops.add(workshop)
            }
        }
    }
}
