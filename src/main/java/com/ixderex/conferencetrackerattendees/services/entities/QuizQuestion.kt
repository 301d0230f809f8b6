/*
 * Models an editable quiz question whose answers list holds fixed slots, with null marking an
 * empty slot. It can be built three ways: fresh with a new UUID, from explicit parts, or from
 * server JSON that fills slots in Options order. clone copies each answer through its own clone,
 * but shares media by reference.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import com.ixderex.commons.utils.GuidUtils
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.extensions.optMedia
import java.io.Serializable
import org.json.JSONObject

class QuizQuestion : Serializable {
    val id: String
    var text: String
    /**
     * Holds nullable slots so a position can stay empty while its order is kept.
     */
    val answers: MutableList<QuizAnswer?>
    var media: Media? = null
    var allowMultipleSelection = false
    var limit = 20

    constructor(text: String) {
        this.id = GuidUtils.newUUID()
        this.text = text
        // Four fixed answer slots, empty until filled in
        this.answers = arrayListOf(null, null, null, null)
    }

    /**
     * toMutableList copies the given list, so later edits to the caller's list do not reach this
     * question.
     */
    constructor(id: String, text: String, answers: List<QuizAnswer?>) {
        this.id = id
        this.text = text
        this.answers = answers.toMutableList()
    }

    constructor(json: JSONObject) {
        this.id = json.getString("Id")
        this.text = json.getString("Text")
        this.media = json.optMedia("Media")
        this.limit = json.getInt("Limit")
        this.allowMultipleSelection = json.getBoolean("AllowMultipleSelection")

        // Options fill slots from index 0, and unfilled slots stay null; a fifth option throws
        // IndexOutOfBoundsException.
        val answers = mutableListOf<QuizAnswer?>(null, null, null, null)

        var i = 0
        for (optionJSONObject in json.getJSONArray("Options").iterator<JSONObject>())
            answers[i++] = QuizAnswer(optionJSONObject)

        this.answers = answers.toMutableList()
    }

    /**
     * limit and allowMultipleSelection are set after construction because the three-argument
     * constructor leaves them at their defaults.
     */
    fun clone(): QuizQuestion {
        val result =
            QuizQuestion(id, text, answers.map { questionAnswer -> questionAnswer?.clone() })
        result.media = media
        result.limit = limit
        result.allowMultipleSelection = allowMultipleSelection
        return result
    }
}
