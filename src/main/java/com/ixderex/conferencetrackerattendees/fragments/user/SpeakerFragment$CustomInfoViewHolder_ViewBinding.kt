/*
 * Fills a CustomInfoViewHolder's three view fields by looking each one up by resource id under a
 * root view. It also implements Unbinder, so the binding can be released a single time.
 */
package com.ixderex.conferencetrackerattendees.fragments.user

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.ixderex.conferencetrackerattendees.R

// ButterKnife finds this binding by the holder's class name plus "_ViewBinding".
class `SpeakerFragment$CustomInfoViewHolder_ViewBinding` constructor(target: SpeakerFragment.CustomInfoViewHolder?, view: View?) : Unbinder {
    private var target: SpeakerFragment.CustomInfoViewHolder? = null

    init {
        this.target = target

        // Both arguments must be non-null, or the !! calls throw before any field is set. A
        // missing id, or a view of the wrong class, also makes the lookup throw.
        target!!.loadingView = Utils.findRequiredViewAsType(view!!, R.id.sessions_loading, "field 'loadingView'", ProgressBar::class.java)
        target.sessionsView = Utils.findRequiredViewAsType(view, R.id.sessions, "field 'sessionsView'", RecyclerView::class.java)
        target.noSessionsView = Utils.findRequiredViewAsType(view, R.id.no_sessions, "field 'noSessionsView'", TextView::class.java)
    }

    override fun unbind() {
        // A second unbind call finds target already null and throws. Unbinding drops only this
        // reference to the holder; the holder's view fields stay set.
        val target = target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null
    }
}
