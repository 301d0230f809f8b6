/*
 * Shows the details of one workshop session and loads its presenters. newInstance stores the
 * Workshop, and onViewCreated binds the views and then fills in the title, date and time range
 * with the zone, room, attendance mode, tracks and description. The tracks or description section
 * is hidden when it has nothing to show. Presenters load through a Requester. The inner callback
 * then hides the spinner, shows an empty-state view when there are no speakers, and attaches a
 * UsersAdapter whose row clicks push a SpeakerFragment.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.UsersAdapter
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fragments.user.SpeakerFragment
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopListPresenters
import com.ixderex.conferencetrackerattendees.services.entities.Workshop
import java.text.DateFormat
import java.util.TimeZone

class SessionInfoFragment: MainActivity.FragmentBase() {

    @BindView(R.id.title) lateinit var titleView: TextView
    @BindView(R.id.date) lateinit var dateView: TextView
    @BindView(R.id.room) lateinit var roomView: TextView
    @BindView(R.id.attendance_mode) lateinit var attendanceModeView: TextView
    @BindView(R.id.tracks_container) lateinit var tracksContainer: View
    @BindView(R.id.tracks) lateinit var tracksView: TextView
    @BindView(R.id.description_container) lateinit var descriptionContainer: View
    @BindView(R.id.description) lateinit var descriptionView: TextView
    @BindView(R.id.presenters_loading) lateinit var presentersLoadingView: ProgressBar
    @BindView(R.id.no_presenters) lateinit var noPresentersView: View
    @BindView(R.id.presenters) lateinit var presentersView: RecyclerView

    /**
     * Every setup step reads this, so it must be assigned before the view is created; reading it
     * unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var session: Workshop

    companion object {
        /**
         * Only this factory assigns session, so the fragment should be created here rather than
         * with the bare constructor.
         */
        fun newInstance(session: Workshop): SessionInfoFragment {
            val fragment = SessionInfoFragment()
            fragment.session = session
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.session_info_fragment, container, false)
    }

    override fun onViewCreated(view: View) {
        // Binding must come first, because each setup method writes to the @BindView lateinit
        // fields, which are unset until this call.
        ButterKnife.bind(this, view)

        setupTitle()
        setupDates()
        setupRoom()
        setupMode()
        setupTracks()
        setupDescription()
        setupPresenters()
    }

    private fun setupTitle() {
        titleView.text = session.name
    }

    private fun setupDates() {
        val dateFormat = DateFormat.getDateInstance(DateFormat.FULL)
        // capitalize upper-cases only the first character, so a locale whose full date starts in
        // lower case still begins with a capital.
        val date = dateFormat.format(session.startTime).capitalize()
        val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
        val startTime = timeFormat.format(session.startTime)
        val endTime = timeFormat.format(session.endTime)
        // The daylight flag follows whether daylight time is in effect at the session's start.
        val timeZone = TimeZone.getDefault()
        val zone = timeZone.getDisplayName(timeZone.inDaylightTime(session.startTime), TimeZone.SHORT)

        // The first line holds the full date; the second reads like "9:00 AM - 10:30 AM" followed
        // by the zone abbreviation, with both times in the default zone.
        dateView.text = String.format("%s\n%s - %s %s", date, startTime, endTime, zone)
    }

    private fun setupRoom() {
        roomView.text = session.room.name
    }

    private fun setupMode() {
        // This when has no else branch, so each new attendance mode needs its own string mapping
        // here.
        val text = when (session.attendanceMode) {
            Workshop.AttendanceMode.onSite -> R.string.onsite_mode
            Workshop.AttendanceMode.online -> R.string.online_mode
            Workshop.AttendanceMode.mixed -> R.string.onsite_online_mode
            Workshop.AttendanceMode.all -> R.string.all
        }
        // The Int overload of setText looks up the string resource rather than showing the number.
        attendanceModeView.setText(text)
    }

    private fun setupTracks() {
        // An empty list hides the whole container, label included; otherwise each title goes on
        // its own line, so two tracks A and B show as "A\nB".
        if (session.tracks.isEmpty()) {
            tracksContainer.visibility = View.GONE
        } else {
            tracksView.text = session.tracks.map { it.title }.joinToString("\n")
        }
    }

    private fun setupDescription() {
        // Both a null and an empty description hide the section.
        if (!session.description.isNullOrEmpty()) {
            descriptionView.text = session.description
        } else {
            descriptionContainer.visibility = View.GONE
        }
    }

    private fun setupPresenters() {
        // The layout manager is set now, because the adapter only arrives later when the request
        // finishes.
        presentersView.layoutManager = LinearLayoutManager(context)

        val service = WorkshopListPresenters()
        service.setWorkshop(session.id)

        val callback = WorkshopListPresentersCallback()
        // The request completes outside onViewCreated, and its result arrives in
        // WorkshopListPresentersCallback.
        Requester(service, callback).execute()
    }

    /**
     * The class is inner so it can reach the fragment's bound views and navigation.
     */
    inner class WorkshopListPresentersCallback: SimpleRequestListener<WorkshopListPresenters.WorkshopListPresentersResponse>() {
        override fun onRequestFinish(result: WorkshopListPresenters.WorkshopListPresentersResponse) {
            presentersLoadingView.visibility = View.GONE

            // With no speakers, the placeholder shows, but the empty adapter is still attached and
            // the list made visible.
            if (result.speakers.isEmpty()) {
                noPresentersView.visibility = View.VISIBLE
            }

            val adapter = UsersAdapter()
            adapter.showBookmark = false
            adapter.swap(result.speakers)
            adapter.callback = object : UsersAdapter.Callback {
                override fun onUserClick(user: User) {
                    // Tapping a presenter pushes that user's speaker screen onto the fragment's
                    // navigation stack.
                    navigation.push(SpeakerFragment.newInstance(user))
                }
            }

            presentersView.adapter = adapter
            presentersView.visibility = View.VISIBLE
        }
    }
}
