package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest
import com.ixderex.conferencetrackerattendees.services.entities.Quiz

import java.util.HashMap

import org.json.JSONObject

class QuizSearch(
   var text: String? = null,
) : UserGetRequest<QuizSearch.QuizSearchResponse>(QuizSearch.QuizSearchResponse::class.java) {

   override fun getMethod(): String = "trivia.search"

   override fun getParameters(): HashMap<String, String> {
      val parameters = super.getParameters()
      // Null or blank text becomes an empty parameter. Otherwise the trimmed text is sent, and
      // getServiceUrl URL-encodes it as UTF-8, so " a b " is sent as "a+b".
      parameters["text"] = this.text?.trim() ?: ""
      // The window is fixed to the first 1000 results from offset 0. Matches past that are never
      // fetched.
      parameters["from"] = 0.toString()
      parameters["count"] = 1000.toString()
      return parameters
   }

   class QuizSearchResponse(
      json: JSONObject,
      request: QuizSearch,
   ) : Response<QuizSearch>(json, request) {

      /**
       * Each element of "results" becomes one Quiz, in order. A reply without "results" makes
       * getJSONArray throw.
       */
      val quizzes: List<Quiz> = json.getJSONArray("results").iterator<JSONObject>().asSequence()
         .map { Quiz(it) }
         .toList()
   }
}
