/*
 * Opens the scheduling dialog for an appointment, and the constructor chosen decides the starting
 * point. An existing appointment is rescheduled and a user gets a new appointment. A company first
 * has its reps loaded, and the person picked from the list gets a new appointment. Each secondary
 * constructor sets exactly one of the three private fields. execute branches on which one is
 * non-null, and the inherited callback runs once the dialog reports a created appointment.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.commons.services.base.HttpRequest
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.dialog.ScheduleAppointmentDialog
import com.ixderex.conferencetrackerattendees.dialog.UsersDialog
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyListReps
import com.ixderex.conferencetrackerattendees.services.entities.Appointment
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class ScheduleAppointmentAction : AppointmentAction {
    lateinit var navigation: MainActivity.Navigation
    private var user: User? = null
    private var appointment: Appointment? = null
    private var company: Company? = null

    /**
     * This constructor sets none of the three fields, so execute falls through to loadReps, which
     * requires a company.
     */
    constructor(title: Int, icon: Int) : super(title, icon)
    constructor(user: User) : this(
        R.string.schedule_appointment_action,
        R.drawable.schedule_appointment_action
    ) {
        this.user = user
    }

    constructor(
        company: Company
    ) : this(R.string.schedule_appointment_action, R.drawable.schedule_appointment_action) {
        this.company = company
    }

    constructor(
        appointment: Appointment
    ) : this(R.string.reschedule, R.drawable.ic_date_edit) {
        this.appointment = appointment
    }

    override fun isVisible(): Boolean {
        // Hidden only for a cancelled appointment. Actions built from a user or a company have no
        // appointment and are always visible.
        return appointment == null || appointment!!.status != Appointment.Status.cancelled
    }

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation
        // The appointment is checked before the user, and the company path is the fallback when
        // neither is set.
        when {
            appointment != null -> {
                makeAppointment(appointment!!)
            }
            user != null -> {
                makeAppointment(user!!)
            }
            else -> {
                loadReps()
            }
        }
    }

    private fun makeAppointment(user: User) {
        // A user is wrapped in a new Appointment, so both paths end in the same dialog.
        makeAppointment(Appointment(user))
    }

    private fun makeAppointment(appointment: Appointment) {
        val dialog = ScheduleAppointmentDialog(navigation.context, appointment)
        dialog.setCallback(object : ScheduleAppointmentDialog.Callback {
            override fun onAppointmentCreated() {
                // Fires only when the dialog reports a created appointment. Closing the dialog
                // without creating one does not invoke the callback.
                callback?.invoke()
            }
        })
        dialog.show()
    }

    private fun loadReps() {
        // company!! throws if the action reached this path without a company.
        val reps = CompanyListReps(company!!.id)
        reps.setWithLeads(true)
        val request: HttpRequest<CompanyListReps.CompanyListRepsResponse> = reps
        val listener: Requester.RequestListener<CompanyListReps.CompanyListRepsResponse> = CompanyListRepsCallback()
        Requester(request, listener).execute()
    }

    private
    inner class CompanyListRepsCallback : Requester.RequestListener<CompanyListReps.CompanyListRepsResponse> {
        override fun onRequestStart() {
            ProgressUtils.loading(navigation.context)
        }

        override fun onRequestFinish(result: CompanyListReps.CompanyListRepsResponse) {
            ProgressUtils.hide()
            // An empty rep list shows an alert and opens no dialog.
            if (result.users.isEmpty()) {
                DefaultSnackbar.alert(navigation.visibleFragment.view, R.string.no_reps_available)
                return
            }
            UsersDialog(navigation.context).setTitle(R.string.available_reps)
                .setCallback(object : UsersDialog.Callback {
                    override fun onUserClick(user: User) {
                        // Picking a rep starts a new appointment for that user through the same
                        // dialog path as the user constructor.
                        makeAppointment(user)
                    }
                }).show(result.users)
        }

        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            DefaultSnackbar.error(navigation.visibleFragment.view, message)
        }
    }
}
