/*
 * Checks a workshop's timing against the current clock, each check with a ten-minute margin.
 */
@file:JvmName("WorkshopKt")

package com.ixderex.conferencetrackerattendees.extensions

import com.ixderex.conferencetrackerattendees.services.entities.Workshop
import com.ixderex.conferencetrackerattendees.utils.DateUtils

import java.util.Calendar
import java.util.Date

fun Workshop.isTakingPlace(): Boolean {
    // The window is widened by ten minutes on each side, so a 10:00–11:00 workshop counts from
    // 9:50 to 11:10, with both ends exclusive.
    val start = DateUtils.add(startTime, Calendar.MINUTE, -10)
    val end = DateUtils.add(endTime, Calendar.MINUTE, 10)
    val now = Date()
    return start.before(now) && now.before(end)
}

fun Workshop.isRecorded(): Boolean {
    return if (!isStreamingRecorded) {
        false
    } else {
        // considered available from ten minutes before the start
        DateUtils.add(startTime, Calendar.MINUTE, -10).before(Date())
    }
}
