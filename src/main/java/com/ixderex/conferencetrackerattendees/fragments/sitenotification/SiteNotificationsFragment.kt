/*
 * Lists site notifications in a paged recycler view and lets a tap open one. onCreateView inflates
 * the layout and binds notificationsView, which onViewCreated then relies on: it adds a divider
 * and the adapter before giving the list its request and fetching. The adapter draws each row
 * according to its read flag. Tapping an unread row sends a mark-as-read request, sets the flag
 * locally and redraws the row, and every tap passes the row's payload to
 * MessagingService.handleMessage.
 */
package com.ixderex.conferencetrackerattendees.fragments.sitenotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fcm.MessagingService
import com.ixderex.conferencetrackerattendees.services.actions.sitenotification.SiteNotificationListMine
import com.ixderex.conferencetrackerattendees.services.actions.sitenotification.SiteNotificationMarkAsRead
import com.ixderex.conferencetrackerattendees.services.entities.SiteNotification
import com.ixderex.conferencetrackerattendees.views.AvatarImageView
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView

class SiteNotificationsFragment : MainActivity.FragmentBase() {
    companion object {
        fun newInstance(): SiteNotificationsFragment = SiteNotificationsFragment()
    }

    @BindView(R.id.notifications) lateinit var notificationsView: PaginatedRecyclerView<SiteNotification, SiteNotificationListMine.SiteNotificationListMineResponse>

    override fun title() = getString(R.string.site_notifications_action)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.site_notifications_fragment, container, false)
        // Fills notificationsView; reading that lateinit field before this call throws.
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onViewCreated(view: View) {
        setupRecycler()
        loadNotifications()
    }

    private fun setupRecycler() {
        val layout = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(context, layout.orientation)
        notificationsView.addItemDecoration(dividerItemDecoration)
        notificationsView.adapter = SiteNotificationAdapter()
    }

    private fun loadNotifications() {
        val request = SiteNotificationListMine()
        // The list fetches through the request it holds, so the request has to be set before fetch
        // is called.
        notificationsView.request = request
        notificationsView.fetch()
    }

    /**
     * Each row shows a notification's title and body, with unread rows drawn differently; tapping
     * marks the row read and hands its payload on as a push, whose notification opens it.
     */
    inner class SiteNotificationAdapter : PaginatedRecyclerView.Adapter<SiteNotification, SiteNotificationsFragment.SiteNotificationAdapter.ViewHolder>() {
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            @BindView(R.id.avatar) lateinit var avatarView: AvatarImageView
            @BindView(R.id.title) lateinit var titleView: TextView
            @BindView(R.id.subtitle) lateinit var subtitleView: TextView

            init {
                ButterKnife.bind(this, view)
                // The row layout has an avatar view, which notification rows never show.
                avatarView.visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteNotificationAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_generic_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: SiteNotificationAdapter.ViewHolder, position: Int) {
            val notification = items[position]
            holder.titleView.text = notification.title
            // An empty body is shown the same as a missing one
            holder.subtitleView.text = notification.body?.run{if (isNotEmpty()) this else null}

            // Both branches set the background because holders are reused: without this, a holder
            // last bound to an unread row would keep that look when bound to a read one.
            if (!notification.read)
                holder.itemView.background = ContextCompat.getDrawable(requireContext(), R.drawable.list_item_background)
            else
                holder.itemView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.lightBackground))

            // The listener is replaced at every bind, so it refers to the notification and
            // position bound most recently.
            holder.itemView.setOnClickListener { _ ->
                if (!notification.read) {
                    Requester(SiteNotificationMarkAsRead(notification.id)).execute()
                    // The flag is set without waiting for the request, and notifyItemChanged then
                    // rebinds the row so it takes the read background.
                    notification.read = true
                    notifyItemChanged(position)
                }
                // The payload is handed on at every tap, whether or not the row was already read.
                MessagingService().handleMessage(payload(notification))
            }
        }
    }
}
