/*
 * Adds JSONObject readers that build app entities from a nested object under a key. Each get
 * variant needs the key and throws JSONException when it is missing or not an object, while each
 * opt variant returns null instead. A separate helper exposes a JSONArray as a lazy sequence of
 * its elements cast to a chosen type.
 */
@file:JvmName("JSONObjectKt")

package com.ixderex.conferencetrackerattendees.extensions

import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.services.entities.Game
import com.ixderex.conferencetrackerattendees.services.entities.Media
import com.ixderex.conferencetrackerattendees.services.entities.Prize
import com.ixderex.conferencetrackerattendees.services.entities.Victory
import com.ixderex.conferencetrackerattendees.utils.DateUtils

import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.optMedia(name: String): Media?{
    return optJSONObject(name)?.let { Media(it) }
}

fun JSONObject.getMedia(name: String): Media {
    return Media(getJSONObject(name))
}

fun JSONObject.getUser(name: String): User {
    return User(getJSONObject(name))
}

fun JSONObject.optUser(name: String): User? {
    return optJSONObject(name)?.let { User(it) }
}

/**
 * Unlike the other opt helpers, this one does not check for the key itself, so any null comes from
 * DateUtils.fromServerISO.
 */
fun JSONObject.optDate(name: String): Date? {
    return DateUtils.fromServerISO(optString(name))
}

fun JSONObject.getCompany(name: String): Company {
    return Company(getJSONObject(name))
}

fun JSONObject.optCompany(name: String): Company? {
    return optJSONObject(name)?.let { Company(it) }
}

fun JSONObject.getVictory(name: String): Victory {
    return getJSONObject(name).let { Victory(it) }
}

fun JSONObject.optVictory(name: String): Victory? {
    return optJSONObject(name)?.let { Victory(it) }
}

fun JSONObject.getPrize(name: String): Prize {
    return getJSONObject(name).let { Prize(it) }
}

fun JSONObject.optPrize(name: String): Prize? {
    return optJSONObject(name)?.let { Prize(it) }
}

fun JSONObject.getGame(name: String): Game {
    return getJSONObject(name).let { Game(it) }
}

fun JSONObject.optGame(name: String): Game? {
    return optJSONObject(name)?.let { Game(it) }
}

/**
 * The length is read once when the sequence is made. The cast to T is unchecked, so a wrong T
 * fails only where an element is used.
 */
fun<T> JSONArray.iterator(): Sequence<T> {
    return (0 until length()).asSequence().map {
        @Suppress("UNCHECKED_CAST")
        get(it) as T
    }
}
