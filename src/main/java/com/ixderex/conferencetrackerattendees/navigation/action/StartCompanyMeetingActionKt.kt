@file:JvmName("StartCompanyMeetingActionKt")

package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * True when now is within today's start and end, with both ends included. A missing start or end
 * falls back to the whole day.
 */
fun Company.isBoothWorking(): Boolean {
    val startTime = exhibitStartTime
        ?: SimpleDateFormat("hh:mm", Locale.getDefault()).parse("00:00")
    val endTime = exhibitEndTime
        ?: SimpleDateFormat("hh:mm", Locale.getDefault()).parse("23:59")
    val startTimestamp = DateUtils.merge(Date(), startTime)
    val endTimestamp = DateUtils.merge(Date(), endTime)
    val now = Date()
    return startTimestamp <= now && now <= endTimestamp
}
