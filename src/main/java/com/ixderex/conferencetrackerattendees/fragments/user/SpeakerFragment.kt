/*
 * Shows a speaker's profile as a SocialUserFragment whose custom info area lists the sessions
 * loaded for that user. Once the custom view exists, the holder binds its views and the recycler
 * gets a linear layout with dividers. A WorkshopList request then starts. Its callback hides the
 * spinner and shows either the empty message or a list whose rows open a SessionFragment.
 */
package com.ixderex.conferencetrackerattendees.fragments.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.adapters.SessionShortAdapter
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList.WorkshopListResponse
import com.ixderex.conferencetrackerattendees.services.entities.Workshop

class SpeakerFragment(user: User) : SocialUserFragment(user) {

    /**
     * Returns a new empty list, so this fragment adds no tabs of its own.
     */
    override fun extraTabs(): MutableList<NavigationTabBarItem> {
        return ArrayList()
    }

    override fun onCreateCustomInfoView(inflater: LayoutInflater, container: ViewGroup): View {
        // attachToRoot is true, so this returns container itself rather than the layout's root.
        // The holder then searches for its views within container.
        return inflater.inflate(R.layout.speaker_custom_info, container, true)
    }

    /**
     * The holder must be assigned first, because setupRecycler and the request callback both read
     * it.
     */
    override fun onCustomInfoViewCreated(view: View) {
        holder = CustomInfoViewHolder(view)
        setupRecycler()
        loadSessions()
    }

    private fun setupRecycler() {
        val manager = LinearLayoutManager(context)
        // The dividers use the manager's orientation, which is vertical by default, so they
        // separate rows.
        val decoration = DividerItemDecoration(context, manager.orientation)
        holder.sessionsView.addItemDecoration(decoration)
        holder.sessionsView.layoutManager = manager
    }

    /**
     * Reading this before onCustomInfoViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var holder: CustomInfoViewHolder
    class CustomInfoViewHolder(rootView: View) {
        @BindView(R.id.sessions_loading)
        lateinit var loadingView: ProgressBar
        @BindView(R.id.no_sessions)
        lateinit var noSessionsView: TextView
        @BindView(R.id.sessions)
        lateinit var sessionsView: RecyclerView

        init {
            ButterKnife.bind(this, rootView)
        }
    }

    private fun loadSessions() {
        val request = WorkshopList(user)
        Requester<WorkshopListResponse>(request, WorkshopListCallback()).execute()
    }

    inner class WorkshopListCallback : SimpleRequestListener<WorkshopListResponse>() {
        override fun onRequestFinish(result: WorkshopListResponse) {
            holder.loadingView.visibility = View.GONE
            // An empty result leaves the list hidden and shows only the message. The spinner has
            // already been hidden in both cases.
            if (result.workshops.isEmpty()) {
                holder.noSessionsView.visibility = View.VISIBLE
                return
            }
            holder.sessionsView.visibility = View.VISIBLE

            // A new adapter is built for each response. Bookmarks are hidden, and tapping a
            // session pushes its detail screen.
            val adapter = SessionShortAdapter()
            adapter.showBookmark = false
            adapter.setCallback { session: Workshop ->
                navigation.push(SessionFragment.newInstance(session))
            }
            holder.sessionsView.adapter = adapter

            adapter.swapSessions(result.workshops)
        }
    }

    companion object {
        fun newInstance(user: User): SpeakerFragment {
            return SpeakerFragment(user)
        }
    }
}
