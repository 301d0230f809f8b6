/*
 * Posts a JSON body holding only the company string to "company.startmeeting"; the reply is read
 * as a plain Response with no extra parsed fields.
 */
package com.ixderex.conferencetrackerattendees.services.actions.company

import com.ixderex.commons.services.base.Response
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest
import org.json.JSONObject

class CompanyStartMeeting(val company: String) : UserPostRequest<Response<*>>(Response::class.java){

    override fun getPostParameters(): JSONObject {
        return JSONObject().apply {
            put("company", company)
        }
    }

    override fun getMethod(): String = "company.startmeeting"

}
