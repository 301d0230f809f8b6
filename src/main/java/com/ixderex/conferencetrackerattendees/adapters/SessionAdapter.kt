/*
 * Shows a paged list of Workshop sessions, one row per item, with date, title, presenters, room,
 * tracks, live badge and bookmark button. onCreateViewHolder stores the parent context in
 * `context`, which onBindViewHolder later reads to resolve strings, so holders must exist before
 * any bind. Each bind fills one row from a single Workshop and wires the row to the optional
 * callback and the bookmark button to switchBookmark. A bookmark toggle changes the entity in
 * place, runs a BookmarkSave request, mirrors the change in the device calendar when CalendarProxy
 * exists, and evicts two workshop list requests from HttpRequestCache.
 */
package com.ixderex.conferencetrackerattendees.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.HttpRequestCache
import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.extensions.isTakingPlace
import com.ixderex.conferencetrackerattendees.services.actions.BookmarkSave
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopRegListWorkshop
import com.ixderex.conferencetrackerattendees.services.entities.Workshop
import com.ixderex.conferencetrackerattendees.services.entities.Workshop.AttendanceMode
import com.ixderex.conferencetrackerattendees.utils.CalendarProxy
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Handles display of Workshops
 */
class SessionAdapter : PaginatedRecyclerView.Adapter<Workshop, SessionAdapter.ViewHolder>() {
    /**
     * Read by prepareDate both when binding rows and when a holder measures its date column, so it
     * should be set before holders are created.
     */
    var showDay: Boolean = true

    /**
     * When null, bind adds no row click listener.
     */
    private var callback: ((Workshop) -> Unit)? = null

    public fun setCallback(callback: (Workshop) -> Unit) {
        this.callback = callback
    }

    /**
     * Reading this before the first onCreateViewHolder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(value = R.id.date) lateinit var dateView: TextView
        @BindView(value = R.id.track) lateinit var trackView: View
        @BindView(value = R.id.title) lateinit var titleView: TextView
        @BindView(value = R.id.presenters_container) lateinit var presentersContainerView: View
        @BindView(value = R.id.presenters) lateinit var presentersView: TextView
        @BindView(value = R.id.room) lateinit var roomView: TextView
        @BindView(value = R.id.tracks_container) lateinit var tracksContainerView: View
        @BindView(value = R.id.tracks) lateinit var tracksView: TextView
        @BindView(value = R.id.bookmark) lateinit var bookmarkView: ImageButton
        @BindView(value = R.id.live) lateinit var liveView: TextView

        init {
            // Fields must be bound before setupDateViewWidth touches dateView.
            ButterKnife.bind(this, view)
            setupDateViewWidth()
        }

        /**
         * Formats a sample date on day 20 at 10:00 with the same prepareDate the rows use. It
         * measures the text with unspecified constraints, then fixes the column width to that
         * width plus 4 pixels. Every row on this holder therefore keeps one date width whatever
         * its own times.
         */
        private fun setupDateViewWidth() {
            // workaround to allocate enough space
            val day = Calendar.getInstance()
            day.set(Calendar.DAY_OF_MONTH, 20)
            day.set(Calendar.AM_PM, Calendar.AM)
            day.set(Calendar.HOUR_OF_DAY, 10)
            day.set(Calendar.MINUTE, 0)
            day.set(Calendar.SECOND, 0)

            val date = day.time
            val dateText = prepareDate(date, date)
            dateView.text = dateText
            dateView.measure(0, 0)

            val params = dateView.layoutParams
            params.width = dateView.measuredWidth + 4
            dateView.layoutParams = params
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context).inflate(R.layout.vh_session_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val session: Workshop = items[position]
        if (callback != null) {
            // The listener captures this position's session and looks up the callback again when
            // clicked.
            holder.itemView.setOnClickListener { callback?.invoke(session) }
        }

        holder.titleView.text = session.name
        holder.dateView.text = prepareDate(session.startTime, session.endTime)

        val presenters = session.presenters
        if(presenters.isNotEmpty()) {
            holder.presentersContainerView.visibility = View.VISIBLE
            holder.presentersView.text = presenters.joinToString(" - ") { p -> p.getFullName() }
        } else {
            holder.presentersContainerView.visibility = View.GONE
        }

        // Covers all four attendance modes; for example, mixed gives "<room> - " followed by the
        // onsite_online_mode string.
        val modeStringId: Int = when(session.attendanceMode) {
            AttendanceMode.onSite -> { R.string.onsite_mode}
            AttendanceMode.online -> { R.string.online_mode}
            AttendanceMode.mixed -> { R.string.onsite_online_mode}
            AttendanceMode.all -> { R.string.all}
        }
        holder.roomView.text = session.room.name + " - " + context.getString(modeStringId)

        val tracks = session.tracks
        if(tracks.isNotEmpty()) {
            holder.tracksContainerView.visibility = View.VISIBLE
            holder.tracksView.text = tracks.joinToString(" - ") { t -> t.title }
            // The stripe takes the first track's colour; with no tracks it falls back to
            // colorPrimary below.
            holder.trackView.setBackgroundColor(session.tracks[0].getColor())
        } else {
            holder.tracksContainerView.visibility = View.GONE
            holder.trackView.setBackgroundColor(ContextCompat.getColor(holder.trackView.context, R.color.colorPrimary))
        }

        // The badge needs all three conditions; an online session with streaming that is not
        // currently taking place stays hidden.
        if (session.isStreamingConfigured && session.attendanceMode != AttendanceMode.onSite && session.isTakingPlace()) {
            holder.liveView.visibility = View.VISIBLE
        } else {
            holder.liveView.visibility = View.GONE
        }

        setBookmarked(session, holder.bookmarkView, session.isBookmarked)
        // session.isBookmarked is read at click time, so repeated taps alternate the state.
        holder.bookmarkView.setOnClickListener { switchBookmark(session, holder.bookmarkView, !session.isBookmarked) }
    }

    /**
     * The output is an optional weekday abbreviation and two-digit day followed by a blank line.
     * After that come the start and end times in the locale's short time format, one per line.
     */
    private fun prepareDate(startDate: Date, endDate: Date): String {
        var date = ""
        if (showDay) {
            val df = SimpleDateFormat("EEE dd", Locale.getDefault())
            date = df.format(startDate) + "\n\n"
        }
        val df = DateFormat.getTimeInstance(DateFormat.SHORT)
        date += df.format(startDate) + "\n" + df.format(endDate)
        return date
    }

    private fun send(session: Workshop) {
        // Sends the state setBookmarked has already written to the session, so it must run after
        // that call.
        val bookmarkSaveAction = BookmarkSave("workshop", session.id, session.isBookmarked)
        val saveRequester = Requester(bookmarkSaveAction)
        saveRequester.execute()
    }

    private fun switchBookmark(session: Workshop, bookmark: ImageButton, status: Boolean) {
        // Flips the entity first, because send and addToCalendar both read the new isBookmarked
        // value.
        setBookmarked(session, bookmark, !session.isBookmarked)
        send(session)
        if (CalendarProxy.exists()) {
            addToCalendar(session)
        }

        // Drops the cached workshop list requests, so later list loads do not reuse responses made
        // before this change.
        HttpRequestCache.remove(WorkshopList())
        HttpRequestCache.remove(WorkshopRegListWorkshop())
    }

    private fun setBookmarked(session: Workshop, bookmark: ImageButton, status: Boolean) {
        session.isBookmarked = status
        bookmark.setImageResource(if (session.isBookmarked) R.drawable.bookmark_true_blue else R.drawable.bookmark_false_blue)
    }

    /**
     * A bookmarked session is inserted as a calendar event, and an unbookmarked one is removed by
     * matching its name. Any exception is recorded to Crashlytics and not rethrown, so the
     * bookmark change stands even if the calendar update fails.
     */
    private fun addToCalendar(session: Workshop) {
        try {
            if (session.isBookmarked) {
                CalendarProxy.insertWorkshop(session);
            } else {
                CalendarProxy.removeEvent(session.name)
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }
}
