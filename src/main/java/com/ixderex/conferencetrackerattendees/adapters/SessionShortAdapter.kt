/*
 * Shows a list of Workshop sessions in a RecyclerView, one inflated row per item, with title, date
 * range, room, track names and a bookmark button. swapSessions replaces the whole list and
 * triggers a full rebind, and onBindViewHolder fills each ViewHolder from the session at its
 * position. Tapping the bookmark flips the session's isBookmarked flag in place, redraws the icon
 * and sends a BookmarkSave request through Requester. When CalendarProxy reports that it exists,
 * the tap also adds or removes a calendar event to match. An optional click handler set through
 * setCallback receives the tapped session.
 */
package com.ixderex.conferencetrackerattendees.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.actions.BookmarkSave
import com.ixderex.conferencetrackerattendees.services.entities.Workshop
import com.ixderex.conferencetrackerattendees.utils.CalendarProxy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.DateFormat
import java.util.Date

class SessionShortAdapter : RecyclerView.Adapter<SessionShortAdapter.ViewHolder>() {

    interface Callback {
        fun onSessionClick(session: Workshop)
    }

    /**
     * Row click handler. While it is null, onBindViewHolder attaches no item click listener.
     */
    private var callback: ((Workshop) -> Unit)? = null
    /**
     * Read at every bind, so a change only shows on rows bound afterwards.
     */
    var showBookmark = true

    /**
     * Current rows. swapSessions replaces this by reference, and the bookmark button changes the
     * isBookmarked flag of its items.
     */
    private var sessions: List<Workshop> = ArrayList()

    fun setCallback(callback: (Workshop) -> Unit) {
        this.callback = callback
    }

    fun swapSessions(sessions: List<Workshop>) {
        this.sessions = sessions
        // The whole list is rebound, because no per-item changes are worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.vh_session_short_item,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val session = sessions[position]
        if (callback != null) {
            holder.itemView.setOnClickListener {
                // The listener captures the session bound at this moment, and rebinding the holder
                // replaces it.
                callback?.let { it1 -> it1(session) }
            }
        }

        holder.titleView.text = session.name
        holder.dateView.text = prepareDate(session.startTime, session.endTime)
        holder.roomView.text = session.room.name

        if (session.tracks.isNotEmpty()) {
            holder.tracksContainerView.visibility = View.VISIBLE
            // Example: tracks titled A and B show as "A - B".
            val tracks = session.tracks.joinToString(" - ") { track -> track.title }
            holder.tracksView.text = tracks

            val color = session.tracks[0].color // the first track decides the color
            holder.trackView.setBackgroundColor(color)
        } else {
            // With no tracks, the track strip falls back to colorPrimary and the tracks row is
            // hidden.
            holder.tracksContainerView.visibility = View.GONE
            holder.trackView.setBackgroundColor(
                ContextCompat.getColor(
                    holder.trackView.context,
                    R.color.colorPrimary
                )
            )
        }

        // Bookmark
        holder.bookmarkView.visibility = if (showBookmark) View.VISIBLE else View.GONE
        // The icon always comes from the session's stored flag, so a recycled row does not keep
        // the previous item's icon.
        setBookmarked(session, holder.bookmarkView, session.isBookmarked)
        holder.bookmarkView.setOnClickListener {
            // The flag is flipped locally first, and both send and addToCalendar read the new
            // value.
            setBookmarked(
                session,
                holder.bookmarkView,
                !session.isBookmarked
            )
            send(session)
            // Calendar sync runs only when CalendarProxy.exists() is true, but the server request
            // goes out either way.
            if (CalendarProxy.exists())
                addToCalendar(session)
        }

    }

    override fun getItemCount() = sessions.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.track)
        lateinit var trackView: View
        @BindView(R.id.title)
        lateinit var titleView: TextView
        @BindView(R.id.date)
        lateinit var dateView: TextView
        @BindView(R.id.room)
        lateinit var roomView: TextView
        @BindView(R.id.tracks_container)
        lateinit var tracksContainerView: View
        @BindView(R.id.tracks)
        lateinit var tracksView: TextView
        @BindView(R.id.bookmark)
        lateinit var bookmarkView: ImageButton

        init {
            ButterKnife.bind(this, view)
        }

    }

    /**
     * Gives the shape "  <medium date> | <short start time> - <short end time>" in the default
     * locale's formats. Only the start date's day is printed, so a session that crosses midnight
     * shows only its start day.
     */
    private fun prepareDate(startDate: Date, endDate: Date): String {
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        val date = format.format(startDate)

        val formatter = DateFormat.getTimeInstance(DateFormat.SHORT)
        val startFormatted = formatter.format(startDate)
        val endFormatted = formatter.format(endDate)

        return "  %s | %s - %s".format(date, startFormatted, endFormatted)
    }

    /**
     * Writes the flag into the session object itself, so the list item keeps the new state across
     * rebinds, then picks the filled or empty icon.
     */
    private fun setBookmarked(session: Workshop, button: ImageButton, bookmark: Boolean) {
        session.isBookmarked = bookmark
        var resId = R.drawable.bookmark_false_blue
        if (session.isBookmarked) resId = R.drawable.bookmark_true_blue
        button.setImageResource(resId)
    }

    private fun send(session: Workshop) {
        // The "workshop" string tags the kind of bookmarked item. The request carries the flag
        // already set by setBookmarked.
        val request = BookmarkSave("workshop", session.id, session.isBookmarked)
        val requester = Requester(request)
        requester.execute()
    }

    /**
     * Removal matches the event by session name, while insertion passes the whole session.
     */
    private fun addToCalendar(session: Workshop) {
        try {
            if (session.isBookmarked) {
                CalendarProxy.insertWorkshop(session)
            } else {
                val title = session.name
                CalendarProxy.removeEvent(title)
            }
        } catch (ex: Exception) {
            // Any calendar failure is reported to Crashlytics and swallowed, so the changed
            // bookmark flag and the request already sent stay as they are.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }
}
