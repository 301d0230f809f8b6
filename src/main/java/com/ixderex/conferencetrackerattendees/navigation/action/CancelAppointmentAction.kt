/*
 * Sends an AppointmentCancel request for one appointment. When the request succeeds, it marks the
 * appointment cancelled locally and runs the redraw callback. execute must store navigation before
 * starting the Requester, because the listener methods read it for the progress dialog and the
 * error snackbar.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.actions.appointment.AppointmentCancel
import com.ixderex.conferencetrackerattendees.services.entities.Appointment
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

/**
 * Cancels a confirmed appointment, or one the current user is waiting on the other party to
 * confirm. The party asked to confirm rejects instead (RejectAppointmentAction).
 */
class CancelAppointmentAction(val appointment: Appointment) : AppointmentAction(R.string.cancel, R.drawable.ic_cancel_rounded), Requester.RequestListener<Response<*>> {

    /**
     * lateinit, so a listener call that comes before execute would throw.
     */
    private lateinit var navigation: MainActivity.Navigation

    override fun onRequestStart() = ProgressUtils.show(navigation.context, R.string.cancelling, false)

    override fun onRequestFinish(result: Response<*>) {
        ProgressUtils.hide()
        // The status changes only after the server succeeded. Cancelled matches none of the
        // isVisible cases, so the redrawn screen drops this action.
        appointment.status = Appointment.Status.cancelled
        callback?.invoke()
    }

    override fun onRequestFailed(message: String) {
        ProgressUtils.hide()
        DefaultSnackbar.error(navigation.visibleFragment!!.view, message)
    }

    /**
     * For example, awaitingHostConfirmation shows Cancel to the guest, who waits on the host. The
     * host in that state gets no Cancel.
     */
    override fun isVisible() =
            appointment.status == Appointment.Status.confirmed ||
                    (appointment.status == Appointment.Status.awaitingHostConfirmation && appointment.guest.isMe) ||
                    (appointment.status == Appointment.Status.awaitingGuestConfirmation && appointment.host.isMe)

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation
        Requester(AppointmentCancel(appointment.id), this).execute()
    }
}
