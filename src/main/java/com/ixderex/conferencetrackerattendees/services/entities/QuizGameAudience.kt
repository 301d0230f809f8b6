/*
 * Names who a quiz game targets by a type string, with an optional id and name. everyone() builds
 * the audience of type "everyone", which isEveryone compares against.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import org.json.JSONObject
import java.io.Serializable

class QuizGameAudience (val type: String, var id: String? = null, var name: String? = null) :
    Serializable {
    constructor(json: JSONObject) : this(json.getString("Type")) {
        // A missing or empty Id or Name is stored as null, not as an empty string.
        this.id = json.optString("Id").ifEmpty { null }
        this.name = json.optString("Name").ifEmpty { null }
    }

    fun isEveryone(): Boolean {
        return this.type == everyone().type
    }

    companion object {
        fun everyone(): QuizGameAudience {
            return QuizGameAudience("everyone")
        }
    }
}
