/*
 * Builds the "sitenotification.markasread" request: the notification string passed in is sent in
 * the post body under the key "id", and the reply is read as a plain Response.
 */
package com.ixderex.conferencetrackerattendees.services.actions.sitenotification

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest

import org.json.JSONObject

class SiteNotificationMarkAsRead(
   private val notification: String,
) : UserPostRequest<Response<*>>(
      Response::class.java,
   ) {

   override fun getMethod(): String = "sitenotification.markasread"

   override fun getPostParameters(): JSONObject = JSONObject().apply {
      this.put("id", this@SiteNotificationMarkAsRead.notification)
   }
}
