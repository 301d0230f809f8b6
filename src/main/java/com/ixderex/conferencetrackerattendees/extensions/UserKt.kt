/*
 * Maps a user's role flags to a localized role label read from the application's string resources.
 */
@file:JvmName("UserKt")

package com.ixderex.conferencetrackerattendees.extensions

import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.data.entities.User

val User.roleName: String?
    get() {
        val app = AttendeesApplication.getInstance()
        // Flags are checked in order, so a user with several flags gets the first match, and a
        // user with none gets null.
        return when {
            isAttendee -> app.getString(R.string.attendee)
            isPresenter -> app.getString(R.string.presenter)
            isExhibitor -> app.getString(R.string.representative)
            isModerator -> app.getString(R.string.organizer)
            else -> null
        }
    }
