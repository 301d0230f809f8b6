/*
 * Fetches current workshops with a GET on "mycurrentworkshops" that adds no parameters of its own,
 * and the response maps each object in "results" to a Workshop in array order.
 */
package com.ixderex.conferencetrackerattendees.services.actions.account

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.Workshop
import org.json.JSONObject

class MyCurrentWorkshops : UserGetRequest<MyCurrentWorkshops.MyCurrentWorkshopsResponse>(MyCurrentWorkshopsResponse::class.java){

    override fun getMethod(): String = "mycurrentworkshops"

    class MyCurrentWorkshopsResponse(json: JSONObject, request: MyCurrentWorkshops): Response<MyCurrentWorkshops>(json, request){
        /**
         * toList makes the mapping eager, so every Workshop is built once, in the constructor.
         */
        val workshops = json.getJSONArray("results").iterator<JSONObject>()
                .map { Workshop(it) }.toList()
    }

}
