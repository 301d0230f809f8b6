/*
 * Fetches exhibitor category names with a GET on "exhibitor.listcategories" and keeps them as a
 * list of strings.
 */
package com.ixderex.conferencetrackerattendees.services.actions.company

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import org.json.JSONObject

class ExhibitorListCategories: UserGetRequest<ExhibitorListCategories.ExhibitorListCategoriesResponse>(ExhibitorListCategoriesResponse::class.java){

    override fun getMethod(): String = "exhibitor.listcategories"

    class ExhibitorListCategoriesResponse(json: JSONObject, request: ExhibitorListCategories): Response<ExhibitorListCategories>(json, request){
        /**
         * Empty strings are dropped, so ["A", "", "B"] becomes ["A", "B"]; the map step passes
         * each value through unchanged.
         */
        val categories = json.getJSONArray("results")
                .iterator<String>()
                .map { it }
                .filter { it.isNotEmpty() }
                .toList()
    }

}
