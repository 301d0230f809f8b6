@file:JvmName("QuizSaveKt")

package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.conferencetrackerattendees.services.entities.QuizAnswer
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion
import org.json.JSONArray
import org.json.JSONObject

internal val QuizQuestion.jsonValue: JSONObject
    get() = JSONObject().apply {
        put("Id", this@jsonValue.id)
        put("Text", this@jsonValue.text)
        this@jsonValue.media?.let{ put("Media", JSONObject().apply{ put("Id", it.id) }) }
        // Limit and AllowMultipleSelection are sent as their toString text, not as JSON numbers or
        // booleans.
        put("Limit", this@jsonValue.limit.toString())
        put("AllowMultipleSelection", this@jsonValue.allowMultipleSelection.toString())
        // Null entries in answers are skipped, so Options can be shorter than answers.
        val answers = this@jsonValue.answers.asSequence().filterNotNull().map{ it.jsonValue }.toList()
        put("Options", JSONArray(answers))
    }

internal val QuizAnswer.jsonValue: JSONObject
    get() = JSONObject().apply {
        put("Id", id)
        // Text and LongText are left out when null or empty; Media only when present.
        if (!this@jsonValue.text.isNullOrEmpty())
            put("Text", this@jsonValue.text)
        this@jsonValue.media?.let{ put("Media", JSONObject().apply{ put("Id", it.id) }) }
        if (!this@jsonValue.longText.isNullOrEmpty())
            put("LongText", this@jsonValue.longText)
        put("IsCorrect", isCorrect.toString())
    }
