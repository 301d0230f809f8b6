/*
 * Saves a quiz with a POST call and then reloads it: the response keeps only the returned id, and
 * onResult runs QuizGet on it to fill in quiz. The two extension properties at the end turn
 * questions and their answers into JSON, and the whole question list is sent as one JSON string.
 */
package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest
import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion
import org.json.JSONArray
import org.json.JSONObject

class QuizSave(val quiz: com.ixderex.conferencetrackerattendees.services.entities.Quiz):
        UserPostRequest<QuizSave.QuizSaveResponse>(QuizSaveResponse::class.java) {

    override fun getPostParameters(): JSONObject?
        = JSONObject().apply {
            // A null or empty id or description is left out, so a new quiz is sent without an id.
            if (!quiz.id.isNullOrEmpty()) {
                put("id", quiz.id)
            }
            put("name", quiz.name)
            if (!quiz.description.isNullOrEmpty()) {
                put("description", quiz.description)
            }
            quiz.cover?.let{ put("covermediafile", it.id) }
            val questions = quiz.questions.map { it.jsonValue }
            // The question array is sent as text, while the Options inside each question stay a
            // nested JSONArray.
            put("questions", JSONArray(questions).toString())
            put("public", quiz.isPublic.toString())
        }
    
    override fun onResult(result: QuizSaveResponse){
        result.quiz = QuizGet(result.quizId).execute().quiz
    }
    
    override fun getMethod(): String
        = "trivia.save"

    class QuizSaveResponse: Response<QuizSave> {
        val quizId: String
        lateinit var quiz: com.ixderex.conferencetrackerattendees.services.entities.Quiz

        constructor(json: JSONObject, request: QuizSave): super(json, request){
            this.quizId = json.getJSONArray("results").getString(0)
        }
    }
}

internal val QuizQuestion.jsonValue: JSONObject
    get() = JSONObject().apply {
        put("Id", this@jsonValue.id)
        put("Text", this@jsonValue.text)
        this@jsonValue.media?.let{ put("Media", JSONObject().apply{ put("Id", it.id) }) }
        put("Limit", this@jsonValue.limit.toString())
        put("AllowMultipleSelection", this@jsonValue.allowMultipleSelection.toString())
        // Null entries in answers are skipped, so Options can hold fewer items than the answers
        // list.
        val answers = this@jsonValue.answers.asSequence().filterNotNull().map{ it.jsonValue }.toList()
        put("Options", JSONArray(answers))
    }

internal val QuizAnswer.jsonValue: JSONObject
    get() = JSONObject().apply {
        put("Id", id)
        // Text and LongText are sent only when they are not empty, and Media is sent only as an
        // object holding the media id.
        if (!this@jsonValue.text.isNullOrEmpty())
            put("Text", this@jsonValue.text)
        this@jsonValue.media?.let{ put("Media", JSONObject().apply{ put("Id", it.id) }) }
        if (!this@jsonValue.longText.isNullOrEmpty())
            put("LongText", this@jsonValue.longText)
        put("IsCorrect", isCorrect.toString())
    }
