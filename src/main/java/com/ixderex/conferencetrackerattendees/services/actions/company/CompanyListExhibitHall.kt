/*
 * Lists exhibit-hall companies through the inherited paginated request, which also sends
 * "socialfullurls" as "true"; each page's response parses its "results" array into Company objects
 * and exposes them through getItems.
 */
package com.ixderex.conferencetrackerattendees.services.actions.company

import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse
import com.ixderex.conferencetrackerattendees.services.entities.Company
import org.json.JSONObject

class CompanyListExhibitHall : PaginatedRequest<CompanyListExhibitHall.CompanyListExhibitHallResponse>(CompanyListExhibitHallResponse::class.java){

    override fun getParameters(): HashMap<String, String> {
        val params = super.getParameters()
        // The flag travels as the string "true" because parameters form a string-to-string map.
        params.put("socialfullurls", "true")
        return params
    }

    override fun getMethod(): String = "company.listexhibithall"

    class CompanyListExhibitHallResponse(json: JSONObject) : PaginatedResponse<Company>(json){
        private val companies = ArrayList<Company>()

        init {
            json.getJSONArray("results").apply {
                // Indexes run from 0 to length minus one, so an empty array leaves the list empty,
                // and item order follows the array.
                for (i in 0 until this.length()){
                    companies.add(Company(this.getJSONObject(i)))
                }
            }
        }

        override fun getItems(): List<Company> = companies
    }
}
