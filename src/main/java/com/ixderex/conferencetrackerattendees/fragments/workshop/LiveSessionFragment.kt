/*
 * Shows a single workshop session with an optional entry point to its live stream and a list of
 * the attendees who are in it. Once the view exists, the fragment binds its views and then sets up
 * streaming and the attendee list layout. Each resume sends a WorkshopListAttendeesIn request for
 * the session id. Its listener switches to the UI thread and shows either the list, the "no
 * attendees" text or the failure message. Tapping the stream opens an authenticated web view, and
 * tapping an attendee fetches that user and pushes their profile.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop

import android.os.Bundle
import android.util.Base64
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
import com.ixderex.commons.services.base.ServerConfiguration
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.ads.AdPopupManager
import com.ixderex.conferencetrackerattendees.adapters.UsersAdapter
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fetchers.UserFetcher
import com.ixderex.conferencetrackerattendees.fragments.WebViewFragment
import com.ixderex.conferencetrackerattendees.fragments.WebViewFragmentCallback
import com.ixderex.conferencetrackerattendees.fragments.user.AttendeeFragment
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopListAttendeesIn
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopListAttendeesIn.WorkshopListAttendeesInResponse
import com.ixderex.conferencetrackerattendees.services.entities.Workshop
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings

/**
 * The Workshop passed in is kept for the fragment's lifetime and supplies the id, name and
 * streaming settings used below.
 */
class LiveSessionFragment(val session: Workshop) : MainActivity.FragmentBase() {
    companion object {
        fun newInstance(session: Workshop) = LiveSessionFragment(session)
    }

    /**
     * These lateinit views are filled by ButterKnife.bind in onViewCreated, so reading them before
     * that throws.
     */
    @BindView(R.id.attendees_loading) lateinit var attendeesLoadingView: ProgressBar
    @BindView(R.id.attendees) lateinit var attendeesView: RecyclerView
    @BindView(R.id.no_attendees) lateinit var noAttendeesView: TextView
    @BindView(R.id.streaming_container) lateinit var streamingContainerView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.live_session_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View) {
        // Binding must come before both setup calls, because they read the bound views.
        ButterKnife.bind(this, view)

        setupStreaming()
        setupAttendees()
    }

    private fun setupStreaming() {
        // The stream entry is shown only when streaming is configured and the attendance mode is
        // not onSite, so on-site-only sessions always hide it.
        if (session.isStreamingConfigured && session.attendanceMode != Workshop.AttendanceMode.onSite) {
            streamingContainerView.visibility = View.VISIBLE
            streamingContainerView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {
                    val url = "streaming?id=" + session.id
                    // This local UserSession shadows the fragment's session property inside the
                    // listener.
                    val session = UserSession.getDefault()
                    val loggedUser = session.loggedUser
                    val authToken = loggedUser.token
                    // In the URL below, "%26" is an encoded '&', so
                    // embedded=1 stays inside the fwd value instead of becoming a separate
                    // parameter.
                    val authTokenEncoded = Base64.encodeToString(authToken.toByteArray(), Base64.DEFAULT)
                    // the server opens the forwarded page in embedded mode after authenticating with the token
                    val streamingUrl = ServerConfiguration.getInstance().server.domain + "#/?token=$authTokenEncoded&fwd=$url%26embedded=1"
                    // The qualified this@LiveSessionFragment is needed to reach the Workshop,
                    // since the name session now refers to the UserSession above.
                    val fragment = WebViewFragment(this@LiveSessionFragment.session.name, streamingUrl)
                    // With the setting absent the default is true and no callback is set; when it
                    // is false, ad popups stop while the web view is resumed and are scheduled
                    // again when it pauses.
                    if (!ConferenceSettings.getBoolean("MobileAdPopupOnStreaming", true)) {
                        fragment.callback = object: WebViewFragmentCallback {
                            override fun onWebViewResume() { AdPopupManager.stop() }
                            override fun onWebViewPause() { AdPopupManager.schedule() }
                        }
                    }
                    navigation.push(fragment)
                }
            })
        } else {
            streamingContainerView.visibility = View.GONE
        }
    }

    private fun setupAttendees() {
        attendeesView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Runs on every onResume, so the list is requested again each time the fragment comes back
     * into view.
     */
    private fun startLoadingAttendees() {
        val req = WorkshopListAttendeesIn(session.id)
        val listener = object: SimpleRequestListener<WorkshopListAttendeesInResponse>() {
            override fun onRequestFinish(result: WorkshopListAttendeesInResponse) {
                // activity?. skips the UI update entirely if the fragment is no longer attached
                // when the response arrives.
                activity?.runOnUiThread(object: Runnable {
                    override fun run() {
                        attendeesLoadingView.visibility = View.GONE
                        if (result.attendees.isNotEmpty()) {
                            attendeesView.visibility = View.VISIBLE
                            noAttendeesView.visibility = View.GONE
                            // A new adapter is built on each successful load, with bookmark icons
                            // turned off for this list.
                            val adapter = UsersAdapter()
                            adapter.showBookmark = false
                            adapter.callback = object: UsersAdapter.Callback {
                                override fun onUserClick(user: User) {
                                    // The tapped row's User is used only for its id, and the
                                    // AttendeeFragment is pushed with the user returned by
                                    // UserFetcher.
                                    UserFetcher(navigation).fetch(user.id) { attendee: User ->
                                        navigation.push(AttendeeFragment.newInstance(attendee))
                                    }
                                }
                            }
                            attendeesView.adapter = adapter
                            // The rows are swapped in after the adapter is attached to the
                            // RecyclerView.
                            adapter.swap(result.attendees)
                        } else {
                            noAttendeesView.setText(R.string.no_attendees)
                            noAttendeesView.visibility = View.VISIBLE
                            attendeesView.visibility = View.GONE
                        }
                    }
                })
            }

            // On failure the request's own message replaces the "no attendees" text, and the list
            // is hidden.
            override fun onRequestFailed(message: String) {
                activity?.runOnUiThread(object: Runnable {
                    override fun run() {
                        attendeesLoadingView.visibility = View.GONE
                        noAttendeesView.text = message
                        noAttendeesView.visibility = View.VISIBLE
                        attendeesView.visibility = View.GONE
                    }
                })
            }
        }
        Requester(req, listener).execute()
    }

    override fun onResume() {
        super.onResume()
        startLoadingAttendees()
    }
}
