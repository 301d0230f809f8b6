/*
 * Starts a company meeting. It tells the server, then opens the company's meeting link if the
 * booth is open now, or shows the booth's hours if it is not. The open check is the
 * Company.isBoothWorking extension. That extension and showMeetingHours use the same defaults: a
 * missing start time becomes 00:00 and a missing end time becomes 23:59.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import android.content.Intent
import android.net.Uri
import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyStartMeeting
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.utils.DateUtils
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class StartCompanyMeetingAction(val company: Company) : NavigationAction(
    R.string.start_company_meeting_action,
    R.drawable.start_company_meeting_action
) {
    private lateinit var navigation: MainActivity.Navigation

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation

        // Sent before the hours check and with no listener, so it goes out even when the booth is
        // closed, and its result is not handled here.
        Requester(CompanyStartMeeting(company.id)).execute()

        if (!company.isBoothWorking()) {
            showMeetingHours()
            return
        }

        // The !! throws if the URL is null; an empty URL becomes null, and then nothing is opened.
        val exhibitMeetingUrl = company.exhibitMeetingUrl!!.ifEmpty { null }
        if (exhibitMeetingUrl != null) {
            val uri = Uri.parse(exhibitMeetingUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            navigation.context.startActivity(intent)
        }
    }

    private fun showMeetingHours() {
        val startTime = company.exhibitStartTime ?: SimpleDateFormat(
            "hh:mm",
            Locale.getDefault()
        ).parse("00:00")
        val endTime = company.exhibitEndTime ?: SimpleDateFormat(
            "hh:mm",
            Locale.getDefault()
        ).parse("23:59")
        // Times use the device locale's short style and are followed by the default time zone's
        // short name, in its daylight form when the current moment falls in daylight time.
        val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
        val text = navigation.context.getString(
            R.string.exhibit_meeting_hours,
            timeFormat.format(startTime),
            timeFormat.format(endTime),
            TimeZone.getDefault().let { it.getDisplayName(it.inDaylightTime(Date()), TimeZone.SHORT) }
        )
        val visibleFragment = navigation.visibleFragment!!
        DefaultSnackbar.alert(visibleFragment.view, text)
    }
}

fun Company.isBoothWorking(): Boolean {
    val startTime = exhibitStartTime
        ?: SimpleDateFormat("hh:mm", Locale.getDefault()).parse("00:00")
    val endTime = exhibitEndTime
        ?: SimpleDateFormat("hh:mm", Locale.getDefault()).parse("23:59")
    val startTimestamp = DateUtils.merge(Date(), startTime)
    val endTimestamp = DateUtils.merge(Date(), endTime)
    val now = Date()
    // Both ends count as open; each bound comes from DateUtils.merge with the current date and one
    // of the two times.
    return startTimestamp <= now && now <= endTimestamp
}
