package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.entities.Appointment
import com.ixderex.conferencetrackerattendees.utils.AppointmentCalendar
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

/**
 * Adds a confirmed appointment to the device calendar through AppointmentCalendar, which asks for
 * calendar permission first when needed.
 */
class CalendarAppointmentAction(val appointment: Appointment) : AppointmentAction(R.string.sync_calendar, R.drawable.calendar_appointment_action) {

    /**
     * Hidden once this appointment was synced, so it is not inserted twice.
     */
    override fun isVisible() =
            appointment.status == Appointment.Status.confirmed && !AppointmentCalendar.isSynchronized(appointment)

    override fun execute(navigation: MainActivity.Navigation) {
        val calendar = AppointmentCalendar(navigation.activity)
        calendar.setCallback { success ->
            val view = navigation.visibleFragment!!.view
            if (success) {
                DefaultSnackbar.alert(view, R.string.appointment_sync_succeed)
                // Redraws the actions, which now hides this one.
                callback?.invoke()
            } else {
                DefaultSnackbar.error(view, R.string.appointment_sync_failed)
            }
        }
        calendar.synchronize(appointment)
    }
}
