/*
 * Shows one appointment's details and the actions that can be taken on it. onViewCreated binds the
 * views, then each setup method fills its own section from the appointment given to the
 * constructor. reloadActions builds the action list, and every action's callback rebuilds that
 * list and refreshes the date, location, information and status sections. The views must be bound
 * before any setup method runs.
 */
package com.ixderex.conferencetrackerattendees.fragments.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.ActionsAdapter
import com.ixderex.conferencetrackerattendees.navigation.action.AcceptAppointmentAction
import com.ixderex.conferencetrackerattendees.navigation.action.AppointmentAction
import com.ixderex.conferencetrackerattendees.navigation.action.CalendarAppointmentAction
import com.ixderex.conferencetrackerattendees.navigation.action.CancelAppointmentAction
import com.ixderex.conferencetrackerattendees.navigation.action.RejectAppointmentAction
import com.ixderex.conferencetrackerattendees.navigation.action.ScheduleAppointmentAction
import com.ixderex.conferencetrackerattendees.services.entities.Appointment
import com.ixderex.conferencetrackerattendees.services.entities.Appointment.Status.*
import com.ixderex.conferencetrackerattendees.views.UserInfoView
import java.text.DateFormat
import java.util.TimeZone
import kotlin.NoWhenBranchMatchedException

/**
 * The appointment is kept for the fragment's lifetime and read again on every refresh that an
 * action callback triggers.
 */
class AppointmentFragment(val appointment: Appointment) : MainActivity.FragmentBase()
{
    companion object
    {
        fun newInstance(appointment: Appointment): AppointmentFragment
        {
            return AppointmentFragment(appointment)
        }
    }

    /**
     * These fields are filled by ButterKnife.bind in onViewCreated. They are lateinit, so reading
     * any of them before binding throws.
     */
    @BindView(R.id.status_color) lateinit var statusColorView : View
    @BindView(R.id.status_icon) lateinit var statusIconView : ImageView
    @BindView(R.id.status) lateinit var statusView : TextView
    @BindView(R.id.date) lateinit var dateView : TextView
    @BindView(R.id.location_container) lateinit var locationContainerView : View
    @BindView(R.id.location) lateinit var locationView : TextView
    @BindView(R.id.user_name) lateinit var userNameView : TextView
    @BindView(R.id.user_info) lateinit var userInfoView : UserInfoView
    @BindView(R.id.email_container) lateinit var emailContainerView : View
    @BindView(R.id.email) lateinit var emailView : TextView
    @BindView(R.id.phone_container) lateinit var phoneContainerView : View
    @BindView(R.id.phone) lateinit var phoneView : TextView
    @BindView(R.id.information_container) lateinit var informationContainerView : View
    @BindView(R.id.information) lateinit var informationView : TextView
    @BindView(R.id.actions_title) lateinit var actionsTitleView : TextView
    @BindView(R.id.actions) lateinit var actionsView : RecyclerView

    override fun title() : String
    {
        return getString(R.string.appointment)
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View?
    {
        return inflater.inflate(R.layout.appointment_fragment, container, false)
    }

    /**
     * Binding has to come first because every setup step writes to bound views. Each setup step
     * touches a separate set of views.
     */
    override fun onViewCreated(view : View)
    {
        ButterKnife.bind(this, view)

        setupStatus()
        setupDate()
        setupLocation()
        setupUserInfo()
        setupInformation()
        setupActions()
    }

    /**
     * Runs on view creation and again after any action callback, so it sets all three status views
     * each time. The suffix is empty for a first name ending in lowercase "s", such as "James",
     * and is "s" otherwise, such as "Anna".
     */
    private fun setupStatus()
    {
        val status = appointment.status

        val backgroundColor: Int
        val statusIcon: Int
        val statusText: Int

        // Each branch assigns all three vals. A null status, or any status not listed, throws
        // NoWhenBranchMatchedException out of onViewCreated or out of the action callback.
        when
        {
            status == null -> throw NoWhenBranchMatchedException()

            status == awaitingHostConfirmation || status == awaitingGuestConfirmation ->
            {
                backgroundColor = R.color.appointment_pending
                statusIcon = R.drawable.ic_waiting_clock
                // For a pending status, the text depends on whether the current user is the side
                // expected to confirm. When it is not, the mate's first name fills the text.
                statusText = if (appointment.isWaitingMyConfirmation())
                    R.string.waiting_for_your_confirmation
                else
                    R.string.waiting_for_x_confirmation
            }

            status == rejectedByHost || status == rejectedByGuest ->
            {
                backgroundColor = R.color.appointment_cancelled
                statusIcon = R.drawable.ic_cancel_rounded
                statusText = R.string.rejected
            }

            status == confirmed ->
            {
                backgroundColor = R.color.appointment_confirmed
                statusIcon = R.drawable.ic_confirm_rounded
                statusText = R.string.confirmed
            }

            status == cancelled ->
            {
                backgroundColor = R.color.appointment_cancelled
                statusIcon = R.drawable.ic_cancel_rounded
                statusText = R.string.cancelled
            }

            else -> throw NoWhenBranchMatchedException()
        }

        // The colour resource id is resolved through ContextCompat. requireContext throws if the
        // fragment is not attached.
        statusColorView.setBackgroundColor(ContextCompat.getColor(requireContext(), backgroundColor))
        statusIconView.setImageResource(statusIcon)

        // Second argument is the possessive suffix for the mate's first name
        statusView.text = getString(statusText, appointment.mate.firstName,
            if (appointment.mate.firstName.endsWith("s")) "" else "s")
    }

    private fun setupDate()
    {
        // The date uses the FULL date style and SHORT time style of the default locale.
        val statusDateStr = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT)
            .format(appointment.date)

        // The short name of the device zone, which is the same zone the date above is formatted
        // in, in its daylight form when the appointment falls in daylight time.
        val timeZone = TimeZone.getDefault()
        val timezoneStr = timeZone.getDisplayName(timeZone.inDaylightTime(appointment.date), TimeZone.SHORT)

        // The date text and the zone name are joined with a single space.
        dateView.text = "%s %s".format(statusDateStr, timezoneStr)
    }

    private fun setupLocation()
    {
        // Visibility is set in both branches because a later refresh may need to show a container
        // that an earlier call hid.
        if (appointment.location.isNullOrEmpty())
        {
            locationContainerView.visibility = View.GONE
        }
        else
        {
            locationContainerView.visibility = View.VISIBLE
            locationView.text = appointment.location
        }
    }

    private fun setupUserInfo()
    {
        val user = appointment.mate
        userNameView.text = getString(R.string.with_x, user.fullName)
        userInfoView.setUser(user)

        // This method runs only from onViewCreated. Containers hidden here are never made visible
        // again in this method.
        if (user.email.isNullOrEmpty()) emailContainerView.visibility = View.GONE
        else emailView.text = user.email

        if (user.phoneNumber.isNullOrEmpty()) phoneContainerView.visibility = View.GONE
        else phoneView.text = user.phoneNumber
    }

    private fun setupInformation()
    {
        // The container is made visible first, so a refresh after a message appears shows it
        // again.
        informationContainerView.visibility = View.VISIBLE

        if (appointment.message.isNullOrEmpty()) informationContainerView.visibility = View.GONE
        else informationView.text = appointment.message
    }

    private fun setupActions()
    {
        // The layout manager is set once. reloadActions only replaces the adapter.
        val layoutManager = LinearLayoutManager(context)
        actionsView.layoutManager = layoutManager

        reloadActions()
    }

    private fun reloadActions()
    {
        // All five actions are created fresh from the appointment on each reload. Each one decides
        // for itself whether to show through isVisible.
        val actions = arrayListOf<AppointmentAction>(
            AcceptAppointmentAction(appointment),
            RejectAppointmentAction(appointment),
            ScheduleAppointmentAction(appointment),
            CancelAppointmentAction(appointment),
            CalendarAppointmentAction(appointment)
        )

        for (action in actions)
        {
            // Every action shares this refresh. User info is not part of it.
            action.setCallback {
                reloadActions()
                setupDate()
                setupLocation()
                setupInformation()
                setupStatus()
            }
        }

        // The filter keeps the order in which the actions were built: accept, reject, schedule,
        // cancel, calendar.
        val visibleActions = actions.filter { action -> action.isVisible() }

        // When no action is visible, the title is hidden and the list is empty.
        actionsTitleView.visibility = if (visibleActions.isEmpty()) View.GONE else View.VISIBLE

        val adapter = ActionsAdapter.withActions(requireContext(), visibleActions)
        // A tap runs the action with the fragment's navigation. Any screen refresh comes only
        // through the callback set above.
        adapter.callback = { action ->
            action.execute(navigation)
        }
        actionsView.adapter = adapter
    }
}

/**
 * Returns true only when the pending side matches the current user. For example, with status
 * awaitingHostConfirmation and host.isMe() true, it returns true. With the same status when only
 * the guest is me, it returns false, and the status text names the mate instead.
 */
private fun Appointment.isWaitingMyConfirmation(): Boolean
{
    if (status == awaitingHostConfirmation && host.isMe())
    {
        return true
    }

    if (status == awaitingGuestConfirmation && guest.isMe())
    {
        return true
    }

    return false
}
