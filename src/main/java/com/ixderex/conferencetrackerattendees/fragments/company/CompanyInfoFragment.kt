/*
 * Fills a company's detail page from a Company object. onViewCreated binds the views, then runs a
 * fixed series of loaders, one per section. Each loader either fills its section or hides the
 * container with GONE when the data is missing. Reps and sessions are loaded over the network;
 * their Requester callbacks hide the spinner and show either the list or an empty-state view. The
 * networks extension reduces the company's social links to those that are actually set.
 */
package com.ixderex.conferencetrackerattendees.fragments.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.ResourcesAdapter
import com.ixderex.conferencetrackerattendees.adapters.SessionShortAdapter
import com.ixderex.conferencetrackerattendees.adapters.UsersAdapter
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fetchers.UserFetcher
import com.ixderex.conferencetrackerattendees.fragments.user.RepFragment
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionFragment
import com.ixderex.conferencetrackerattendees.model.Facebook
import com.ixderex.conferencetrackerattendees.model.Instagram
import com.ixderex.conferencetrackerattendees.model.LinkedIn
import com.ixderex.conferencetrackerattendees.model.SocialNetwork
import com.ixderex.conferencetrackerattendees.model.Twitter
import com.ixderex.conferencetrackerattendees.model.Youtube
import com.ixderex.conferencetrackerattendees.navigation.action.CompanyAcceptOfferAction
import com.ixderex.conferencetrackerattendees.navigation.action.RequestCompanyInfoAction
import com.ixderex.conferencetrackerattendees.navigation.action.ScheduleAppointmentAction
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.CompanyListWorkshops
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyListReps
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.services.entities.Media
import com.ixderex.conferencetrackerattendees.utils.RemoteResourceViewer
import com.ixderex.conferencetrackerattendees.views.ActionBarItem
import com.ixderex.conferencetrackerattendees.views.ActionBarView
import com.ixderex.conferencetrackerattendees.views.CompanyInfoView
import com.ixderex.conferencetrackerattendees.views.MediaView
import com.ixderex.conferencetrackerattendees.views.SocialNetworksView

/**
 * Builds one entry per supported network in a fixed order (Facebook, LinkedIn, Youtube, Twitter,
 * Instagram) and keeps only those with a non-empty URL. Example: only Facebook and Twitter set
 * gives a two-item list, Facebook first.
 */
fun Company.networks() : List<SocialNetwork>{
    return ArrayList<SocialNetwork>(
            listOf<SocialNetwork>(
                    Facebook(facebookUrl),
                    LinkedIn(linkedinUrl),
                    Youtube(youtubeUrl),
                    Twitter(twitterUrl),
                    Instagram(instagramUrl)
            ).filter {
                !it.url.isNullOrEmpty()
            }
    )
}

/**
 * The company is held as a constructor property and read by every loader. The fragment fills views
 * from it and does not change its fields.
 */
class CompanyInfoFragment(val company: Company) : MainActivity.FragmentBase() {
    @BindView(R.id.action_bar)
    lateinit var actionBarView: ActionBarView

    @BindView(R.id.company_info)
    lateinit var companyInfoView: CompanyInfoView

    @BindView(R.id.sponsor_container)
    lateinit var sponsorContainerView: View

    @BindView(R.id.sponsor_color)
    lateinit var sponsorColorView: View

    @BindView(R.id.sponsor_name)
    lateinit var sponsorView: TextView

    @BindView(R.id.categories_container)
    lateinit var categoriesContainerView: View

    @BindView(R.id.categories)
    lateinit var categoriesView: TextView

    @BindView(R.id.website_container)
    lateinit var websiteContainerView: View

    @BindView(R.id.website)
    lateinit var websiteView: TextView

    @BindView(R.id.email_container)
    lateinit var emailContainerView: View

    @BindView(R.id.email)
    lateinit var emailView: TextView

    @BindView(R.id.phone_container)
    lateinit var phoneContainerView: View

    @BindView(R.id.phone)
    lateinit var phoneView: TextView

    @BindView(R.id.networks_container)
    lateinit var networksContainerView: View

    @BindView(R.id.networks)
    lateinit var networksView: SocialNetworksView

    @BindView(R.id.promotional_content_container)
    lateinit var promotionalContentContainerView: CardView

    @BindView(R.id.promotional_content)
    lateinit var promotionalContentView: MediaView

    @BindView(R.id.files_container)
    lateinit var filesContainerView: CardView

    @BindView(R.id.files)
    lateinit var filesView: RecyclerView

    @BindView(R.id.no_reps)
    lateinit var noRepsView: View

    @BindView(R.id.reps_container)
    lateinit var repsContainerView: View

    @BindView(R.id.reps_loading)
    lateinit var repsLoadingView: ProgressBar

    @BindView(R.id.reps)
    lateinit var repsView: RecyclerView

    @BindView(R.id.no_sessions)
    lateinit var noSessionsView: View

    @BindView(R.id.sessions_loading)
    lateinit var sessionsLoadingView: ProgressBar

    @BindView(R.id.sessions)
    lateinit var sessionsView: RecyclerView

    @BindView(R.id.offers_container)
    lateinit var offersContainerView: View

    @BindView(R.id.offers)
    lateinit var offersView: TextView

    @BindView(R.id.description_container)
    lateinit var descriptionContainerView: View

    @BindView(R.id.description)
    lateinit var descriptionView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.company_info_fragment, container, false)
    }

    /**
     * Every loader touches bound views, so binding must come first. Most sections fill
     * synchronously. loadReps and loadSessions only start requests, and their callbacks fill the
     * lists later.
     */
    override fun onViewCreated(view: View) {
        ButterKnife.bind(this, view)
        loadActions()
        loadSponsorship()
        companyInfoView.load(company)
        loadCategories()
        loadWebsite()
        loadEmail()
        loadPhone()
        loadNetworks()
        loadVideo()
        loadFiles()
        loadReps()
        loadSessions()
        loadOffers()
        loadDescription()
    }

    /**
     * The bar appears only for companies with the leads app enabled. The two actions are wrapped
     * as ActionBarItem, which receives navigation so a tap can run the action.
     */
    private fun loadActions() {
        if (!company.isLeadsAppEnabled) {
            actionBarView.visibility = View.GONE
            return
        }
        val items = arrayListOf<NavigationAction>(
                ScheduleAppointmentAction(company),
                RequestCompanyInfoAction(company)).map { action ->
            ActionBarItem(action, navigation)
        }
        actionBarView.actions = items
    }

    /**
     * A null sponsorship hides the sponsor band. Otherwise the sponsorship color tints the swatch
     * and its name labels it.
     */
    private fun loadSponsorship() {
        val sponsorship = company.sponsorship
        if (sponsorship == null) {
            sponsorContainerView.visibility = View.GONE
            return
        }
        sponsorColorView.setBackgroundColor(sponsorship.color)
        sponsorView.text = sponsorship.name
    }

    private fun loadCategories() {
        // The !! requires categories to be non-null here. An empty list hides the section;
        // otherwise each category goes on its own line, so [A, B] shows A above B.
        val categories = company.categories!!
        if (!categories.isEmpty())
            categoriesView.text = categories.joinToString("\n")
        else
            categoriesContainerView.visibility = View.GONE
    }

    private fun loadWebsite() {
        val website = company.website
        if (!website.isNullOrEmpty())
            websiteView.text = website
        else
            websiteContainerView.visibility = View.GONE
    }

    private fun loadEmail() {
        val email = company.email
        if (!email.isNullOrEmpty())
            emailView.text = email
        else
            emailContainerView.visibility = View.GONE
    }

    private fun loadPhone() {
        val phone = company.phoneNumber
        if (!phone.isNullOrEmpty())
            phoneView.text = phone
        else
            phoneContainerView.visibility = View.GONE
    }

    /**
     * Pending media is treated like absent media, so only content that is no longer pending
     * reaches the MediaView.
     */
    private fun loadVideo() {
        val video = company.promotionalContent
        if (video == null || video.isPending) {
            promotionalContentContainerView.visibility = View.GONE
            return
        }
        promotionalContentView.media = video
    }

    /**
     * files must be non-null because of the !!. A non-empty list fills a grid whose column count
     * comes from a resource integer. Tapping a resource opens its source through
     * RemoteResourceViewer on the navigation's activity.
     */
    private fun loadFiles() {
        val files = company.files
        if (files!!.isEmpty()) {
            filesContainerView.visibility = View.GONE
            return
        }
        val adapter = ResourcesAdapter(requireContext())
        adapter.setCallback(object : ResourcesAdapter.Callback {
            override fun onResourceClick(media: Media) {
                val viewer = RemoteResourceViewer(navigation.activity)
                viewer.show(media.source)
            }
        })
        val columns = resources.getInteger(R.integer.image_grid_columns)
        filesView.layoutManager = GridLayoutManager(context, columns)
        filesView.adapter = adapter
        adapter.swapResources(company.files)
    }

    private fun loadNetworks() {
        val networks = company.networks()
        if (networks.isNotEmpty())
            networksView.networks = networks
        else
            networksContainerView.visibility = View.GONE
    }

    /**
     * Reps are requested only for exhibitors. For any other company the whole container is hidden
     * and no request is sent.
     */
    private fun loadReps() {
        if (!company.isExhibitor) {
            repsContainerView.visibility = View.GONE
            return
        }
        repsView.layoutManager = LinearLayoutManager(context)
        Requester(CompanyListReps(company.id), CompanyListRepsCallback()).execute()
    }

    /**
     * Handles the reps response: hides the spinner, then shows either the no-reps view or the
     * list. Before binding, each returned user gets this company assigned. A tap fetches the full
     * user by id through UserFetcher and then pushes RepFragment with the fetched user.
     */
    private inner class CompanyListRepsCallback : SimpleRequestListener<CompanyListReps.CompanyListRepsResponse>() {
        override fun onRequestFinish(result: CompanyListReps.CompanyListRepsResponse) {
            repsLoadingView.visibility = View.GONE
            if (result.users.isEmpty()) {
                noRepsView.visibility = View.VISIBLE
                return
            }
            repsView.visibility = View.VISIBLE
            val users = result.users
            for (user in users) {
                user.company = company
            }
            val adapter = UsersAdapter()
            adapter.showBookmark = true
            adapter.callback = object : UsersAdapter.Callback {
                override fun onUserClick(user: User) {
                    UserFetcher(navigation).fetch(user.id) { rep: User ->
                        navigation.push(RepFragment.newInstance(rep))
                    }
                }
            }
            repsView.adapter = adapter
            adapter.swap(result.users)
        }
    }

    /**
     * Unlike reps, sessions are requested for every company, exhibitor or not.
     */
    private fun loadSessions() {
        Requester(CompanyListWorkshops(company.id), CompanyListWorkshopsCallback()).execute()
    }

    /**
     * Handles the sessions response in the same way as the reps callback: the spinner goes away,
     * then either the empty view or the list appears. Bookmarks are hidden on these rows, and a
     * tapped session opens SessionFragment.
     */
    private inner class CompanyListWorkshopsCallback : SimpleRequestListener<CompanyListWorkshops.CompanyListWorkshopsResponse>() {
        override fun onRequestFinish(result: CompanyListWorkshops.CompanyListWorkshopsResponse) {
            sessionsLoadingView.visibility = View.GONE
            if (result.workshops.isEmpty()) {
                noSessionsView.visibility = View.VISIBLE
                return
            }
            sessionsView.visibility = View.VISIBLE
            val adapter = SessionShortAdapter()
            adapter.showBookmark = false
            adapter.setCallback { session -> navigation.push(SessionFragment.newInstance(session)) }
            sessionsView.adapter = adapter
            adapter.swapSessions(result.workshops)
        }
    }

    private fun loadOffers() {
        val offers = company.offers
        if (!offers.isNullOrEmpty())
            offersView.text = offers
        else
            offersContainerView.visibility = View.GONE
    }

    /**
     * Example: an empty description with a short description set shows the short one. When both
     * are null or empty, the container is hidden.
     */
    private fun loadDescription() {
        var description = company.description
        // Fall back to the short description when the full one is empty
        if (description.isNullOrEmpty())
            description = company.shortDescription
        if (!description.isNullOrEmpty())
            descriptionView.text = description
        else
            descriptionContainerView.visibility = View.GONE
    }

    /**
     * Bound to the offer button by ButterKnife. The accept-offer action receives only the company
     * id and runs through navigation.
     */
    @OnClick(R.id.button_offer)
    fun onGetOfferClick() {
        val action = CompanyAcceptOfferAction(company.id)
        action.execute(navigation)
    }

    /**
     * Releases the promotional media view before detaching. This happens even when loadVideo hid
     * its container.
     */
    override fun onDetach() {
        promotionalContentView.release()
        super.onDetach()
    }

    companion object {
        fun newInstance(company: Company) = CompanyInfoFragment(company)
    }
}
