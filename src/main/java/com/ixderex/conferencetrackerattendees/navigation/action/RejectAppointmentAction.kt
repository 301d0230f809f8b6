/*
 * Lets the current user decline an appointment that awaits their confirmation. execute keeps the
 * navigation and sends an AppointmentReject request with this object as its listener. On finish
 * the appointment is marked rejected locally and the callback runs if one is set. On failure the
 * error message is shown instead.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.actions.appointment.AppointmentReject
import com.ixderex.conferencetrackerattendees.services.entities.Appointment
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class RejectAppointmentAction(val appointment: Appointment) : AppointmentAction(R.string.reject, R.drawable.ic_cancel_rounded), Requester.RequestListener<Response<*>> {

    /**
     * Set in execute before the request is built, because onRequestStart needs its context.
     */
    private lateinit var navigation: MainActivity.Navigation

    /*
        Execution
     */

    override fun onRequestStart() = ProgressUtils.show(navigation.context, R.string.rejecting, false)

    override fun onRequestFinish(result: Response<*>) {
        ProgressUtils.hide()
        // The status records which side rejected: if the host is me it becomes rejectedByHost,
        // otherwise rejectedByGuest.
        appointment.status = if (appointment.host.isMe) Appointment.Status.rejectedByHost else Appointment.Status.rejectedByGuest
        callback?.invoke()
    }

    override fun onRequestFailed(message: String) {
        ProgressUtils.hide()
        DefaultSnackbar.error(navigation.visibleFragment!!.view, message)
    }


    /**
     * Only when the user is the host and host confirmation is awaited, or is the guest and guest
     * confirmation is awaited.
     */
    override fun isVisible() =
            (appointment.status == Appointment.Status.awaitingHostConfirmation && appointment.host.isMe) ||
                    (appointment.status == Appointment.Status.awaitingGuestConfirmation && appointment.guest.isMe)

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation
        Requester(AppointmentReject(appointment.id), this).execute()
    }
}
