@file:JvmName("QuizGameSaveKt")

package com.ixderex.conferencetrackerattendees.services.actions.quiz

import com.ixderex.conferencetrackerattendees.services.entities.QuizGameAudience
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameScoreboard
import org.json.JSONObject

internal val QuizGameScoreboard.jsonValue: JSONObject
    get() = JSONObject().apply {
        put("Public", this@jsonValue.isPublic.toString())
        // Sends the enum ordinal, so reordering the Mode constants changes the value the server
        // receives.
        put("Mode", this@jsonValue.mode.ordinal)
    }

internal val QuizGameAudience.jsonValue: JSONObject
    get() = JSONObject().apply {
        put("Type", this@jsonValue.type)
        // Null or empty Id and Name are omitted rather than sent blank.
        put("Id", this@jsonValue.id.takeUnless { it.isNullOrEmpty() })
        put("Name", this@jsonValue.name.takeUnless { it.isNullOrEmpty() })
    }
