/*
 * Defines the "sponsorship.list" request, which adds no parameters of its own, and its response,
 * which turns each object in the JSON "results" array into a Sponsorship in array order.
 */
package com.ixderex.conferencetrackerattendees.services.actions.sponsorship

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.Sponsorship

import org.json.JSONObject

class SponsorshipList : UserGetRequest<SponsorshipList.SponsorshipListResponse>(SponsorshipList.SponsorshipListResponse::class.java) {

   override fun getMethod(): String = "sponsorship.list"

   class SponsorshipListResponse(json: JSONObject, request: SponsorshipList) : Response<SponsorshipList>(json, request) {

      /**
       * A missing "results" key makes getJSONArray throw JSONException, so building the response
       * fails.
       */
      val sponsorships: List<Sponsorship> = json.getJSONArray("results").iterator<JSONObject>().asSequence()
         .map { Sponsorship(it) }
         .toList()
   }
}
