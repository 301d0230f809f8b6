/*
 * Lists the exhibit hall's companies grouped by sponsorship, with category, sponsorship and name
 * filters. Loading runs in two steps: the sponsorship list is fetched first, then all companies
 * are paged in, grouped with groupBySponsorship and scanned for categories. After that the search
 * runnable builds the visible sections and an ad popup is requested. Every filter change reruns
 * search, which rebuilds the adapter from the groups map. Text changes are debounced through a
 * Handler. Tapping a company logs the visit and opens the virtual booth at that company.
 */
package com.ixderex.conferencetrackerattendees.fragments.company

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.ads.AdPopupManager
import com.ixderex.conferencetrackerattendees.extensions.joined
import com.ixderex.conferencetrackerattendees.services.actions.TrafficLogSave
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyListExhibitHall
import com.ixderex.conferencetrackerattendees.services.actions.mobilead.MobileAdGetNext
import com.ixderex.conferencetrackerattendees.services.actions.sponsorship.SponsorshipList
import com.ixderex.conferencetrackerattendees.services.entities.Ad
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.services.entities.Sponsorship
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.utils.NiceMessage
import com.ixderex.conferencetrackerattendees.views.CompanyInfoView
import com.ixderex.conferencetrackerattendees.views.CompanyView
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView
import com.intrusoft.sectionedrecyclerview.Section
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter

import java.util.SortedMap

/**
 * Collects every company's categories through joined. The set built from the result drops
 * duplicate names, and sorted orders the rest. Example: companies with [B, A] and [A, C] give [A,
 * B, C].
 */
fun List<Company>.categories() : List<String> {
    return HashSet<String>(
            this.map { it.categories }.joined()
    ).sorted()
}

/**
 * Sorts the receiver in place by Company's own ordering, so each group keeps that order. Companies
 * with a sponsorship are collected per sponsorship, and the map is then re-sorted by Sponsorship's
 * ordering. Companies without one go under a fresh Sponsorship() key. Where that key lands depends
 * on the same ordering.
 */
fun MutableList<Company>.groupBySponsorship() : SortedMap<Sponsorship, List<Company>> {
    sort()
    val sponsorship = LinkedHashMap<Sponsorship, MutableList<Company>>()
    this.filter { it.sponsorship != null }.forEach {
        var companies = sponsorship[it.sponsorship]
        if(companies == null){
            companies = mutableListOf<Company>()
            sponsorship[it.sponsorship] = companies
        }
        companies.add(it)
    }


    val sorted = sponsorship.toSortedMap<Sponsorship, List<Company>>()
    // companies without a sponsorship are grouped under an empty one
    val  free = this.filter { it.sponsorship == null }
    // The empty-sponsorship key is added even when no company lacks a sponsorship. search later
    // drops any section whose list is empty.
    sorted[Sponsorship()] = free
    return sorted
}

class ExhibitHallFragment : MainActivity.FragmentBase(), SearchView.OnQueryTextListener {

    @BindView(R.id.categories)
    lateinit var categoriesView: Button
    @BindView(R.id.sponsorships)
    lateinit var sponsorshipsView: Button
    @BindView(R.id.companies)
    lateinit var companiesView: ShimmerRecyclerView

    private lateinit var adapter: ExhibitorsAdapter

    /**
     * Filled by LoadCompaniesCallback. Until then, the sponsorship and category dialogs offer only
     * their "all" entry.
     */
    private var sponsorships: List<Sponsorship> = emptyList()
    private var categories: List<String> = emptyList()
    /**
     * Assigned only when a non-empty company list arrives. search checks isInitialized before
     * reading it.
     */
    private lateinit var groups: SortedMap<Sponsorship, List<Company>>

    /**
     * Debounces the text search. startSearch reposts the same runnable on this handler.
     */
    private val queryHandler = Handler()
    /**
     * Copies the groups, keeps only the chosen sponsorship if one is set, and sorts. In each
     * section it then filters by category and by a case-insensitive name substring, drops empty
     * sections and installs a new adapter. Example: the query "ab" keeps "Lab Co" and "ABC" but
     * not "Bar". searchView must already have been set by onCreateOptionsMenu when this runs.
     */
    private val search = Runnable {
        // Nothing to filter until the companies have been loaded, nor once the screen has left
        if (!::groups.isInitialized || !isAdded) return@Runnable
        var visibleGroups: Map<Sponsorship, List<Company>> = HashMap(groups)
        // The selected sponsorship comes from the sponsorships list, while the group keys come
        // from the companies. Matching therefore relies on Sponsorship equality.
        sponsorship?.let { s ->
            visibleGroups = visibleGroups.filterKeys { it == s }.toSortedMap()
        }
        visibleGroups = visibleGroups.toSortedMap()

        val sections = visibleGroups.map { (sp, companies) ->
            var visibleCompanies = companies
            category?.let { c ->
                visibleCompanies = visibleCompanies.filter { cm -> cm.categories.contains(c) }
            }
            searchView.query.takeIf { it.isNotEmpty() }?.let { q ->
                visibleCompanies = visibleCompanies.filter { c ->
                    c.name.contains(q.toString(), ignoreCase = true)
                }
            }
            SponsorshipSection(sp, visibleCompanies)
        }.filter {
            it.childItems.isNotEmpty()
        }
        // A new adapter is built on every run instead of updating the old one.
        companiesView.adapter = ExhibitorsAdapter(requireContext(), sections)
    }
    private lateinit var searchView: SearchView

    private var category: String? = null
    private var sponsorship: Sponsorship? = null

    override fun title() = getString(R.string.virtual_exhibit_action)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.exhibit_hall_fragment, container, false)
    }

    override fun onViewCreated(view: View) {
        // Requesting the options menu is what makes onCreateOptionsMenu run and assign searchView.
        setHasOptionsMenu(true)
        ButterKnife.bind(this, view)
        loadCompanies()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.exhibit_hall_menu, menu)

        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(this)
        // Int.MAX_VALUE removes the width cap, so the expanded search field can take the full
        // toolbar width.
        searchView.maxWidth = Int.MAX_VALUE
    }

    private fun loadCompanies() {
        Requester(SponsorshipList(), LoadCompaniesCallback()).execute()
    }

    @OnClick(R.id.categories)
    fun onCategoriesClick() {
        // Index 0 is the "all categories" label. setCategory looks the picked string up in
        // categories, so picking that label finds no match, sets the category to null and clears
        // the filter.
        val items = arrayOf(getString(R.string.all_categories)) + categories.toTypedArray()
        NiceMessage.build(context)
                .setItems(items, { _, id: Int -> setCategory(items[id]) })
                .create()
                .show()
    }

    @OnClick(R.id.sponsorships)
    fun onExhibitorsClick() {
        // Built the same way as the category list. Sponsorship names may be null, hence the
        // String? array; setSponsorship matches the picked name, and the "all" label leaves no
        // sponsorship selected.
        val items = arrayOf<String?>(getString(R.string.all_exhibitors)) + this.sponsorships.map { it.name }.toTypedArray()
        NiceMessage.build(context)
                .setItems(items, { _, id: Int -> setSponsorship(items[id]) })
                .create()
                .show()
    }

    /**
     * Example: with categories [Food, Tech], picking "Tech" sets the filter; picking the "all"
     * label sets null and restores the label text.
     */
    private fun setCategory(category: String) {
        this.category = categories.firstOrNull { it == category }
        categoriesView.text = if (this.category == null) getString(R.string.all_categories) else this.category
        search.run()
    }

    private fun setSponsorship(sponsorship: String?) {
        this.sponsorship = sponsorships.firstOrNull { it.name == sponsorship }
        sponsorshipsView.text = this.sponsorship?.name ?: getString(R.string.all_exhibitors)
        search.run()
    }

    /**
     * Returning false leaves submit to the SearchView's default handling. Filtering happens as the
     * text changes.
     */
    override fun onQueryTextSubmit(query: String?) = false

    override fun onQueryTextChange(newText: String?): Boolean {
        startSearch()
        return true
    }

    /**
     * Each change cancels the pending search and schedules a new one DELAY ms later. Typing "abc"
     * quickly therefore runs one search 200 ms after the "c".
     */
    private fun startSearch() {
        queryHandler.removeCallbacks(search)
        queryHandler.postDelayed(search, DELAY.toLong())
    }

    /**
     * Serves as the listener for both the sponsorship request and the paged company request. The
     * two onRequestFinish overloads are told apart by result type. onRequestStart shows the
     * shimmer placeholder.
     */
    inner class LoadCompaniesCallback : Requester.RequestListener<SponsorshipList.SponsorshipListResponse>, PaginatedRequester.RequestListener<Company> {
        override fun onRequestStart() {
            companiesView.showShimmerAdapter()
        }

        /**
         * Company paging starts only here, after the sponsorships are stored, and reuses this
         * callback as its listener.
         */
        override fun onRequestFinish(result: SponsorshipList.SponsorshipListResponse) {
            sponsorships = result.sponsorships
            PaginatedRequester(CompanyListExhibitHall(), this).execute()
        }

        override fun onRequestFinish(result: List<Company>) {
            companiesView.hideShimmerAdapter()
            // An empty result returns before groups is assigned, so later filter changes make
            // search return early.
            if (result.isEmpty()) {
                DefaultSnackbar.alert(view, R.string.no_exhibitors_found)
                return
            }
            categories = result.categories()
            // A mutable copy is passed because groupBySponsorship sorts its receiver in place.
            groups = result.toMutableList().groupBySponsorship()
            search.run()

            // The ad is requested only after the companies are shown, and only on a non-empty
            // result.
            loadPopup()
        }

        private fun loadPopup() {
            val requester = object : SimpleRequestListener<MobileAdGetNext.MobileAdGetNextResponse>() {
                override fun onRequestFinish(result: MobileAdGetNext.MobileAdGetNextResponse) {
                    // A hall left before the ad arrives shows none.
                    if (isAdded) showPopup(result.ad)
                }
            }
            Requester(MobileAdGetNext(Ad.Type.ExhibitHall), requester).execute()
        }

        /**
         * Builds the popup with the fragment's context and posts showAtLocation to the activity's
         * root view, so the call runs from that view's message queue.
         */
        internal fun showPopup(popup: Ad) {
            val window = navigation.activity.window
            val rootView = window.decorView.rootView
            val popupWindow = AdPopupManager.PopupWindow(requireContext(), popup)

            rootView.post { popupWindow.showAtLocation(rootView) }
        }

        /**
         * A failure of either request hides the shimmer and shows the message as an error
         * snackbar.
         */
        override fun onRequestFailed(message: String) {
            companiesView.hideShimmerAdapter()
            DefaultSnackbar.error(view, message)
        }
    }

    /**
     * One header of the sectioned list: a sponsorship together with the companies that survived
     * the filters.
     */
    inner class SponsorshipSection(val sponsorship: Sponsorship, private val companies: List<Company>) : Section<Company> {
        override fun getChildItems(): List<Company> = companies
    }

    inner class ExhibitorsAdapter(context: Context, items: List<SponsorshipSection>) : SectionRecyclerViewAdapter<SponsorshipSection, Company, ExhibitorsAdapter.SectionViewHolder, ExhibitorsAdapter.SponsorViewHolder>(context, items) {
        override fun onCreateSectionViewHolder(viewGroup: ViewGroup, viewType: Int): SectionViewHolder {
            return SectionViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.vh_sponsor_section_item, viewGroup, false))
        }

        override fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int): SponsorViewHolder {
            return SponsorViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.vh_sponsor_item, viewGroup, false))
        }

        override fun onBindSectionViewHolder(holder: SectionViewHolder, section: Int, item: SponsorshipSection) {
            // A null or empty name, as on the Sponsorship() group for unsponsored companies, falls
            // back to the generic exhibitors title. A color of 0 hides the dot.
            holder.title.text = item.sponsorship.name?.takeIf { it.isNotEmpty() } ?: getString(R.string.exhibitors_action)
            if (item.sponsorship.color != 0) {
                val point = ShapeDrawable(OvalShape())
                // The oval is given the holder view's current size as its intrinsic size.
                point.intrinsicHeight = holder.point.height
                point.intrinsicWidth = holder.point.width
                point.paint.color = item.sponsorship.color
                holder.point.background = point
                holder.point.visibility = View.VISIBLE
            } else holder.point.visibility = View.GONE
        }

        /**
         * Holders are recycled, so all four views are hidden first and then one pair is shown.
         * Sponsors use the CompanyInfoView row and other companies the CompanyView row.
         */
        override fun onBindChildViewHolder(holder: SponsorViewHolder, section: Int, item: Int, company: Company) {
            holder.sponsorView.visibility = View.GONE
            holder.sponsorContainerView.visibility = View.GONE
            holder.exhibitorView.visibility = View.GONE
            holder.exhibitorContainerView.visibility = View.GONE

            if (company.isSponsor) {
                holder.sponsorView.load(company)
                holder.sponsorContainerView.visibility = View.VISIBLE
                holder.sponsorView.visibility = View.VISIBLE
            } else {
                holder.exhibitorView.load(company)
                holder.exhibitorView.visibility = View.VISIBLE
                holder.exhibitorContainerView.visibility = View.VISIBLE
            }
            // Both containers share one listener, so whichever row is visible opens the booth.
            val listener = View.OnClickListener { openBooth(company) }
            holder.sponsorContainerView.setOnClickListener(listener)
            holder.exhibitorContainerView.setOnClickListener(listener)
        }

        /**
         * Logs the visit, then opens the booth with only the company id. The booth loads the hall
         * list itself and starts at the matching company.
         */
        internal fun openBooth(company: Company) {
            val log = Requester(TrafficLogSave(TrafficLogSave.Type.exhibitor, company.id))
            log.execute()
            val booth = VirtualBoothFragment.newInstance()
            booth.company = company.id
            navigation.push(booth)
        }

        inner class SponsorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            @BindView(R.id.sponsor_container)
            lateinit var sponsorContainerView: View
            @BindView(R.id.sponsor)
            lateinit var sponsorView: CompanyInfoView
            @BindView(R.id.exhibitor_container)
            lateinit var exhibitorContainerView: View
            @BindView(R.id.exhibitor)
            lateinit var exhibitorView: CompanyView

            /**
             * Sponsor rows use the short description, and exhibitor rows hide their bookmark
             * control.
             */
            init {
                ButterKnife.bind(this, view)
                sponsorView.useShortDescription = true
                exhibitorView.showBookmark(false)
            }
        }

        inner class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            @BindView(R.id.point)
            lateinit var point: View
            @BindView(R.id.title)
            lateinit var title: TextView

            init {
                ButterKnife.bind(this, view)
            }
        }
    }

    companion object {
        /**
         * Debounce delay in milliseconds for postDelayed.
         */
        private const val DELAY = 200

        fun newInstance() = ExhibitHallFragment()
    }
}
