/*
 * Models a quiz as a name, description, cover media and an editable list of questions. It is
 * either started empty for the logged-in user or read from a JSON object. Both constructors set
 * id, hasGames and createdBy, which cannot change afterwards.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.commons.utils.ColorUtils
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.extensions.getUser
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.extensions.optMedia
import com.ixderex.conferencetrackerattendees.session.UserSession
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

class Quiz : Serializable {
    val id: String?
    var name: String = ""
    var description: String? = null
    var cover: Media? = null
    var questions: MutableList<QuizQuestion> = ArrayList()
    val hasGames: Boolean
    val createdBy: User
    var isPublic = false

    // new
    constructor() {
        // A new quiz has no id and no games, and loggedUser must be set, or the !! throws
        // NullPointerException.
        this.id = null
        this.hasGames = false
        this.createdBy = UserSession.getDefault().loggedUser!!
    }

    constructor(json: JSONObject) {
        this.id = json.getString("Id")
        this.name = json.getString("Name")
        // A missing Description becomes an empty string, not null.
        this.description = json.optString("Description")
        this.cover = json.optMedia("CoverMediaFile")
        // Questions arrives as a string that holds a JSON array, so it is parsed a second time
        // before each element becomes a QuizQuestion.
        this.questions =
            JSONArray(json.getString("Questions")).iterator<JSONObject>().map {
                QuizQuestion(it)
            }.toMutableList()
        this.hasGames = json.optBoolean("HasGames")
        this.createdBy = json.getUser("CreatedBy")
        this.isPublic = json.getBoolean("Public")
    }

    /**
     * The color comes from id, so every quiz with the same id gets the same value, and a new quiz
     * passes null.
     */
    fun colorValue(): Int {
        return ColorUtils.colorByString(this.id)
    }
}
