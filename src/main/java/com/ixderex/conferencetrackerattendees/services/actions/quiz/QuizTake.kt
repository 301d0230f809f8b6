/*
 * Builds the "trivia.take" request: its post body is a JSON object holding only the given id under
 * "id", and the reply is read as a plain Response.
 */
package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest

import org.json.JSONObject

class QuizTake(
   private val id: String,
) : UserPostRequest<Response<*>>(
      Response::class.java,
   ) {

   override fun getMethod(): String = "trivia.take"

   override fun getPostParameters(): JSONObject = JSONObject().apply {
      this.put("id", this@QuizTake.id)
   }
}
