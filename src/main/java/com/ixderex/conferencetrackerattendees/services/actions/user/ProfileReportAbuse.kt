/*
 * Builds a POST that reports abuse against one entity; the entity string picks both the remote
 * method and the id key, so entity "user" with id "42" calls "user.reportabuse" with the body
 * {"userid": "42"}.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest
import org.json.JSONObject

class ProfileReportAbuse(val entity: String,
                         val id: String)
    : UserPostRequest<Response<*>>(Response::class.java) {

    override fun getMethod(): String {
        return "$entity.reportabuse"
    }

    override fun getPostParameters(): JSONObject {
        return JSONObject().apply {
            // The id key is named after the reported entity, e.g. "userid"
            put("${entity}id", id)
        }
    }

}
