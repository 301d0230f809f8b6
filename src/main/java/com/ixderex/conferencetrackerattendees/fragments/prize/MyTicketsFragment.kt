/*
 * Shows the signed-in attendee's tickets in a sectioned list and reloads them whenever the view is
 * created or the fragment becomes visible again. A `Requester` runs `TicketList`, and
 * `TicketListCallback` shows a shimmer placeholder while it waits. On success it splits the
 * tickets into unredeemed and redeemed sections and hands them to `TicketsAdapter`. Tapping a row
 * goes through the adapter's callback to `showMenu`, which offers only the actions that suit that
 * ticket.
 */
package com.ixderex.conferencetrackerattendees.fragments.prize

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Requester.RequestListener
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.Section
import com.ixderex.conferencetrackerattendees.adapters.SectionAdapter
import com.ixderex.conferencetrackerattendees.fetchers.CompanyFetcher
import com.ixderex.conferencetrackerattendees.services.actions.ticket.TicketList
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.services.entities.Prize
import com.ixderex.conferencetrackerattendees.services.entities.Ticket
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu.MenuAction
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView
import java.text.DateFormat

class MyTicketsFragment : MainActivity.FragmentBase() {

    override fun title() = getString(R.string.my_tickets_action)

    companion object {

        fun newInstance() = MyTicketsFragment()
    }

    @BindView(R.id.tickets)
    lateinit var ticketsView: ShimmerRecyclerView

    /**
     * Created in `setupRecycler`; `TicketListCallback.onRequestFinish` writes into it, so it must
     * exist before any load finishes.
     */
    lateinit var adapter: TicketsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.my_tickets_fragment, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(root: View) {
        // The recycler is set up first because the load's callback needs `adapter` to be
        // initialized.
        setupRecycler()
        loadTickets()
    }

    /**
     * Reloads only when the fragment is shown again, not when it is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            loadTickets()
        }
    }

    private fun setupRecycler() {
        adapter = TicketsAdapter(requireContext())
        adapter.callback = this::showMenu
        ticketsView.setAdapter(adapter)
    }

    private fun loadTickets() {
        Requester(TicketList(), TicketListCallback()).execute()
    }

    /**
     * Offers spin only for a ticket with no `exchangeDate`, view prize only when its victory
     * carries a prize, and view company only when it has a company. Example: a redeemed ticket
     * with no victory and no company gets an empty list, so no menu opens.
     */
    private fun showMenu(ticket: Ticket) {
        val actions: MutableList<MenuAction> = mutableListOf()
        if (ticket.exchangeDate == null) {
            actions.add(
                MenuAction(R.string.spin_the_wheel, {
                    spin(ticket)
                }))
        }
        ticket.victory?.prize?.let {
            actions.add(MenuAction(R.string.view_prize, { showPrize(it) }))
        }
        ticket.company?.let {
            actions.add(MenuAction(R.string.view_company, { showCompany(it) }))
        }
        if (actions.isNotEmpty()) {
            DefaultMenu().showMenuActions(requireContext(), actions)
        }
    }

    private fun spin(ticket: Ticket) =
        getNavigation().push(WheelOfFortuneFragment.newInstance(ticket))

    /**
     * Opens the prize as a dialog on the parent fragment manager with an empty tag, passing this
     * fragment's navigation along.
     */
    internal fun showPrize(prize: Prize) =
        PrizeFragment.newInstance(prize)
            .apply { navigation = this@MyTicketsFragment.getNavigation() }
            .show(parentFragmentManager, "")

    /**
     * Only the company id is passed; `CompanyFetcher` loads the company and navigates with this
     * fragment's navigation.
     */
    internal fun showCompany(company: Company) =
        CompanyFetcher(getNavigation()).fetch(company.id)

    private inner class TicketListCallback : RequestListener<TicketList.TicketListResponse> {

        override fun onRequestStart() {
            ticketsView.showShimmerAdapter()
        }

        // Example: tickets A (no exchangeDate), B and C (exchanged) give sections [to redeem: A]
        // and [redeemed: B, C]. If every ticket is unredeemed, only one section is added, and an
        // empty result gives no sections.
        override fun onRequestFinish(result: TicketList.TicketListResponse) {
            ticketsView.hideShimmerAdapter()
            val sections = mutableListOf<Section<Ticket>>()
            val toRedeem = result.tickets.filter { it.exchangeDate == null }
            if (toRedeem.isNotEmpty()) {
                sections.add(Section(toRedeem, R.string.tickets_to_redeem))
            }
            val redeemed = result.tickets.filter { it.exchangeDate != null }
            if (redeemed.isNotEmpty()) {
                sections.add(Section(redeemed, R.string.redeemed))
            }
            adapter.notifyDataChanged(sections)
        }

        // The shimmer is hidden here as well, so a failed load does not leave the placeholder on
        // screen.
        override fun onRequestFailed(message: String) {
            ticketsView.hideShimmerAdapter()
            DefaultSnackbar.error(view, message)
        }
    }

    class TicketsAdapter(context: Context) : SectionAdapter<Ticket>(context) {

        /**
         * Medium date with short time; one instance is shared by every row this adapter binds.
         */
        val formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)

        override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
            val root = LayoutInflater.from(context)
                .inflate(R.layout.vh_ticket_item, parent, false)
            return TicketHolder(root).apply { bind() }
        }

        override fun onBindChildViewHolder(holder: CellHolder, section: Int, cell: Int, item: Ticket) {
            super.onBindChildViewHolder(holder, section, cell, item)
            if (holder is TicketHolder) {
                // A ticket without a company is credited to the organizer string.
                val company = item.company?.name ?: context.getString(R.string.organizer)
                holder.titleView.text = context.getString(R.string.gifted_by_x, company)

                val details: MutableList<String> = mutableListOf()
                details.add(context.getString(R.string.gifted_on_x, formatter.format(item.creationDate)))
                item.exchangeDate?.let {
                    details.add(context.getString(R.string.redeemed_on_x, formatter.format(it)))
                }
                // The prize line appears only for tickets with a victory and uses that victory's
                // prize title.
                item.victory?.let { victory ->
                    details.add("${context.getString(R.string.prize)}: ${victory.prize!!.title}")
                }
                holder.subtitleView.text = details.joinToString(separator = "\n")
                holder.subtitleView.visibility = View.VISIBLE

                // With no company, the avatar becomes INVISIBLE rather than GONE, so the row
                // layout keeps its space.
                item.company?.let {
                    holder.avatarView.visibility = View.VISIBLE
                    holder.avatarView.setAvatar(it)
                } ?: {
                    holder.avatarView.visibility = View.INVISIBLE
                }()

                // The redeemed-without-victory case is the default: danger colour and game-over
                // icon. A ticket with no exchangeDate gets answer1 and the unredeemed icon; a
                // redeemed ticket with a victory gets success and the won icon.
                var color = R.color.danger
                var resource = R.drawable.ticket_game_over
                if (item.exchangeDate == null) {
                    color = R.color.answer1
                    resource = R.drawable.ticket_unredeemed
                } else if (item.victory != null) {
                    color = R.color.success
                    resource = R.drawable.ticket_won
                }
                holder.statusView.setImageResource(resource)
                // A new oval is built on each bind and filled with the chosen colour as the status
                // icon's background.
                val shape = ShapeDrawable(OvalShape())
                shape.paint.color = ContextCompat.getColor(context, color)
                holder.statusView.background = shape
            }
        }

        /**
         * Extends the base cell holder with the status icon view.
         */
        class TicketHolder(view: View) : CellHolder(view) {

            @BindView(R.id.status)
            lateinit var statusView: ImageView
        }
    }
}
