/*
 * Lists quizzes page by page through the paginated base request, adding one flag to its query
 * parameters. Each response turns its results array into Quiz objects and hands them out through
 * getItems.
 */
package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import org.json.JSONObject

class QuizListMine(var onlyCreatedByMe: Boolean? = false): PaginatedRequest<QuizListMine.QuizListMineResponse>(QuizListMineResponse::class.java) {
    override fun getParameters(): HashMap<String, String>
        = super.getParameters().apply {
            // Boolean toString gives true or false, and a null flag is sent as the text null.
            this["onlycreatedbyme"] = onlyCreatedByMe.toString()
        }
    
    override fun getMethod(): String
        = "trivia.listmine"
    
    class QuizListMineResponse: PaginatedResponse<Quiz> {
        constructor(json: JSONObject): super(json) {
            val array = json.getJSONArray("results")
            this.quizzes = array.iterator<JSONObject>().asSequence().map { Quiz(it) }.toList()
        }
        
        val quizzes: List<Quiz>
        
        override fun getItems(): List<Quiz>
            = quizzes.toMutableList()
    }
}
