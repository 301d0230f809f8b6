/*
 * Requests the workshops of one company: the company string is added to the inherited GET
 * parameters under "company", and the response turns the reply's "results" array into a list of
 * Workshop objects.
 */
package com.ixderex.conferencetrackerattendees.services.actions

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.Workshop
import org.json.JSONObject

class CompanyListWorkshops(val company: String) : UserGetRequest<CompanyListWorkshops.CompanyListWorkshopsResponse>(CompanyListWorkshopsResponse::class.java){

    override fun getParameters(): HashMap<String, String> {
        val params = super.getParameters()
        params.put("company", company)
        return params
    }

    override fun getMethod(): String = "company.listworkshops"

    class CompanyListWorkshopsResponse(json: JSONObject, request: CompanyListWorkshops): Response<CompanyListWorkshops>(json, request){
        /**
         * getJSONArray throws when "results" is absent, so such a reply fails while the response
         * is built instead of giving an empty list.
         */
        val workshops = json.getJSONArray("results").iterator<JSONObject>()
                .map { Workshop(it) }.toList()
    }

}
