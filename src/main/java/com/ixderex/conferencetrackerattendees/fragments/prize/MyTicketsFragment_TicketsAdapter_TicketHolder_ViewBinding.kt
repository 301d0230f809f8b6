/*
 * Binds the ticket holder's `statusView` to the `R.id.status` ImageView after the base cell holder
 * bindings are made, and clears that binding again on unbind.
 */
package com.ixderex.conferencetrackerattendees.fragments.prize

import android.view.View
import android.widget.ImageView
import butterknife.internal.Utils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.adapters.`SectionAdapter$CellHolder_ViewBinding`

class `MyTicketsFragment$TicketsAdapter$TicketHolder_ViewBinding`(
    target: MyTicketsFragment.TicketsAdapter.TicketHolder,
    source: View
) : `SectionAdapter$CellHolder_ViewBinding`(target, source) {

    private var target: MyTicketsFragment.TicketsAdapter.TicketHolder? = target

    init {
        target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", ImageView::class.java)
    }

    override fun unbind() {
        // Because `target` is nulled right after this check, a second unbind call throws.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        // statusView is lateinit, so its backing field is cleared directly
        MyTicketsFragment.TicketsAdapter.TicketHolder::class.java.getField("statusView").set(target, null)

        // The base class bindings are released last, after this class has cleared its own field.
        super.unbind()
    }
}
