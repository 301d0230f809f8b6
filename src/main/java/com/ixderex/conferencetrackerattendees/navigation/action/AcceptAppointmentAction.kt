package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.actions.appointment.AppointmentConfirm
import com.ixderex.conferencetrackerattendees.services.entities.Appointment
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

/**
 * Confirms an appointment that waits for the current user's confirmation. Mirrors
 * RejectAppointmentAction: execute sets navigation before the request runs.
 */
class AcceptAppointmentAction(val appointment: Appointment) : AppointmentAction(R.string.accept, R.drawable.ic_confirm_rounded), Requester.RequestListener<Response<*>> {

    private lateinit var navigation: MainActivity.Navigation

    override fun onRequestStart() = ProgressUtils.show(navigation.context, R.string.accepting, false)

    override fun onRequestFinish(result: Response<*>) {
        ProgressUtils.hide()
        appointment.status = Appointment.Status.confirmed
        // Called after the status change so the screen redraws as confirmed.
        callback?.invoke()
    }

    override fun onRequestFailed(message: String) {
        ProgressUtils.hide()
        DefaultSnackbar.error(navigation.visibleFragment!!.view, message)
    }

    /**
     * Offered only to the party whose confirmation is pending, like rejection.
     */
    override fun isVisible() =
            (appointment.status == Appointment.Status.awaitingHostConfirmation && appointment.host.isMe) ||
                    (appointment.status == Appointment.Status.awaitingGuestConfirmation && appointment.guest.isMe)

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation
        Requester(AppointmentConfirm(appointment.id), this).execute()
    }
}
