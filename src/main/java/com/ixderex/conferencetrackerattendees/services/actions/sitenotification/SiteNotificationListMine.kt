/*
 * Defines the "sitenotification.listmine" paginated request, whose response turns each object in
 * the JSON "results" array into a SiteNotification, keeping the array's order.
 */
package com.ixderex.conferencetrackerattendees.services.actions.sitenotification

import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse
import com.ixderex.conferencetrackerattendees.services.entities.SiteNotification

import org.json.JSONObject

class SiteNotificationListMine : PaginatedRequest<SiteNotificationListMine.SiteNotificationListMineResponse>(
   SiteNotificationListMine.SiteNotificationListMineResponse::class.java,
) {

   override fun getMethod(): String = "sitenotification.listmine"

   class SiteNotificationListMineResponse(json: JSONObject) : PaginatedResponse<SiteNotification>(json) {

      /**
       * An empty "results" array gives an empty list; a missing one makes getJSONArray throw
       * JSONException.
       */
      val notifications: List<SiteNotification> = json.getJSONArray("results").iterator<JSONObject>().asSequence()
         .map { SiteNotification(it) }
         .toList()

      /**
       * Each call returns a fresh mutable copy, so changes made by a caller never alter
       * notifications.
       */
      override fun getItems(): MutableList<SiteNotification>
         = this.notifications.toMutableList()
   }
}
