/*
 * Shows the exhibit hall as a virtual booth, one company at a time, with previous/next buttons, a
 * logo, titles and a pager of that company's images and videos. Companies load one second after
 * the view is created. The load callback picks the starting index from the company id set by the
 * caller, then loadCurrentCompany refreshes the menu, logo, titles and gallery. While shown, the
 * fragment recolors the toolbar and status bar and puts the conference photo in the action bar.
 * reverseActionBar undoes this on back, hide and detach. The MediaViews the pager creates are
 * tracked so that only the selected page plays.
 */
package com.ixderex.conferencetrackerattendees.fragments.company

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.navigation.action.RequestCompanyInfoAction
import com.ixderex.conferencetrackerattendees.navigation.action.ScheduleAppointmentAction
import com.ixderex.conferencetrackerattendees.navigation.action.SendMessageAction
import com.ixderex.conferencetrackerattendees.navigation.action.StartCompanyMeetingAction
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyListExhibitHall
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.services.entities.Media
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.utils.GlideApp
import com.ixderex.conferencetrackerattendees.views.LoadingLogo
import com.ixderex.conferencetrackerattendees.views.MediaView
import com.google.android.material.tabs.TabLayout

import kotlin.math.max
import kotlin.math.min

/**
 * Example: files [pdf, image] with a video as promotional content give [video, image]. The video
 * is inserted at 0 and the pdf is filtered out.
 */
val Company.multimedia : List<Media>
    get() {
        val content = files.toMutableList()
        // Promotional content, when present, goes first. Only images and videos are kept.
        promotionalContent?.let { content.add(0, it) }
        return content.filter { it.type == Media.MediaTypeImage || it.type == Media.MediaTypeVideo }

    }

class VirtualBoothFragment : MainActivity.FragmentBase(), ViewPager.OnPageChangeListener {

    @BindView(R.id.main)
    lateinit var mainView: View

    @BindView(R.id.loading)
    lateinit var loadingView: LoadingLogo

    @BindView(R.id.tagLine)
    lateinit var tagLineView: TextView

    @BindView(R.id.name)
    lateinit var nameView: TextView

    @BindView(R.id.description)
    lateinit var descriptionView: TextView

    @BindView(R.id.logo)
    lateinit var logoView: ImageView

    @BindView(R.id.tabs)
    lateinit var tabsView: TabLayout

    @BindView(R.id.pager)
    lateinit var pagerView: ViewPager

    @BindView(R.id.previous)
    lateinit var previousView: Button

    @BindView(R.id.next)
    lateinit var nextView: Button

    private lateinit var adapter: MediaAdapter

    /**
     * The MediaViews the pager currently holds, each tagged with its position. instantiateItem
     * adds to this list, destroyItem removes from it, and playback control iterates over it.
     */
    private var mediaViews: MutableList<MediaView> = mutableListOf()

    /**
     * Index into companies. The previous/next handlers move it by one and clamp it at the ends.
     */
    private var companyIndex = 0
    /**
     * Id of the company to open at, set by the caller before pushing. When it is null or no
     * company matches, the booth starts at index 0.
     */
    var company: String? = null

    /**
     * getOrNull yields null before companies arrive or when the index is out of range. Callers
     * handle this with safe calls.
     */
    private val currentCompany: Company?
        get() = companies.getOrNull(companyIndex)

    private var companies = listOf<Company>()

    /**
     * Delays the first load. onDetach removes all of its callbacks, so a fragment detached within
     * the second never starts the request.
     */
    private val handler = Handler()

    /**
     * Target of the current logo request. It is cleared before a new request so a late result for
     * the previous company cannot replace the new logo.
     */
    private var logoTarget: CustomTarget<Bitmap>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.virtual_booth_fragment, container, false)
        // Views are bound here rather than in onViewCreated, so they already exist when
        // onViewCreated runs.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View) {
        setHasOptionsMenu(true)
        customizeActionBar()
        setupPager()
        pagerView.addOnPageChangeListener(this)
        descriptionView.movementMethod = ScrollingMovementMethod()
        handler.postDelayed({
            loadCompanies()
        }, 1000)
    }

    /**
     * Leaving with back restores the normal toolbar colors and stops any playing media.
     */
    override fun onBack(): Boolean {
        reverseActionBar()
        stopVideos()
        return true
    }

    override fun onDetach() {
        handler.removeCallbacksAndMessages(null)
        reverseActionBar()
        super.onDetach()
    }

    /**
     * Hiding behaves like leaving, and showing again reapplies the booth styling.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            reverseActionBar()
            stopVideos()
        } else {
            customizeActionBar()
        }
    }

    /**
     * The menu is rebuilt for each company through invalidateOptionsMenu. Without a rep, every
     * item is hidden. The meeting item also needs a non-empty exhibitMeetingUrl. The listeners
     * read currentCompany when clicked, so they act on the company shown at that moment.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.virtual_booth_menu, menu)
        val user = currentCompany?.rep
        if (user == null) {
            for (item in menu) {
                item.isVisible = false
            }
        } else {
            menu.findItem(R.id.request_info).apply {
                isVisible = true
                setOnMenuItemClickListener {
                    RequestCompanyInfoAction(currentCompany!!).execute(navigation!!)
                    true
                }
            }
            menu.findItem(R.id.schedule_appointment).apply {
                isVisible = true
                setOnMenuItemClickListener {
                    ScheduleAppointmentAction(currentCompany!!.rep!!).execute(navigation!!)
                    true
                }
            }
            menu.findItem(R.id.company_meeting).apply {
                isVisible = !currentCompany?.exhibitMeetingUrl.isNullOrEmpty()
                setOnMenuItemClickListener {
                    StartCompanyMeetingAction(currentCompany!!).execute(navigation!!)
                    true
                }

            }
            menu.findItem(R.id.send_message).apply {
                isVisible = true
                setOnMenuItemClickListener {
                    SendMessageAction(currentCompany!!.rep!!, true).execute(navigation!!)
                    true
                }
            }
        }
    }

    /**
     * setupWithViewPager with autoRefresh true keeps the tab dots in step with the adapter's
     * count.
     */
    private fun setupPager() {
        tabsView.setupWithViewPager(pagerView, true)
        adapter = MediaAdapter()
        pagerView.adapter = adapter
    }

    private fun loadCompanies() {
        PaginatedRequester(CompanyListExhibitHall(), CompanyListExhibitHallCallback()).execute()
    }

    /**
     * Puts the conference photo in the action bar as a custom ImageView and cross-fades it in over
     * 500 ms. When the photo is null, nothing is added.
     */
    private fun loadConferenceImage() {
        val conference = UserSession.getDefault().loggedUser.conference
        conference.photo?.let { photo ->
            val params = ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT)
            val view = ImageView(requireContext())
            navigation?.actionBar?.setDisplayShowCustomEnabled(true)
            navigation?.actionBar?.setCustomView(view, params)
            GlideApp
                .with(requireContext())
                .asDrawable()
                .load(photo)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        view.setImageDrawable(resource)
                    }
                })
        }
    }

    /**
     * Runs after every index change or load, so the menu, logo, titles and gallery always describe
     * the same company.
     */
    private fun loadCurrentCompany() {
        invalidateOptionsMenu()
        loadCompanyImage()
        loadCompanyTitles()
        loadCompanyGallery()
    }

    private fun loadCompanyImage() {
        logoTarget?.let { GlideApp.with(requireContext()).clear(it) }
        logoTarget = GlideApp
            .with(requireContext())
            .asBitmap()
            .error(R.drawable.default_exhibitor)
            .load(currentCompany?.photoUrl)
            .into(object : CustomTarget<Bitmap>() {

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    logoView.setImageBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    logoView.setImageDrawable(errorDrawable)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun loadCompanyTitles() {
        nameView.text = currentCompany?.name
        tagLineView.text = currentCompany?.tagLine
    }

    private fun resetButtonsStatus() {
        // Example with three companies: at index 0 only Next shows, at 2 only Previous, and at 1
        // both. A single company hides both buttons.
        previousView.visibility = if (companyIndex > 0) View.VISIBLE else View.GONE
        nextView.visibility = if (companyIndex < companies.size - 1) View.VISIBLE else View.GONE
    }

    /**
     * Hides the pager, tabs and description, then shows either the gallery or the description
     * text. A single item leaves the tabs INVISIBLE, which keeps their space. mediaViews is reset
     * and notifyDataSetChanged rebuilds every page. If the pager is already at 0, setting
     * currentItem would not fire onPageSelected, so it is called directly to start the first
     * media.
     */
    private fun loadCompanyGallery() {
        val gallery = currentCompany?.multimedia
        val count = gallery?.size ?: 0
        pagerView.visibility = View.GONE
        tabsView.visibility = View.GONE
        descriptionView.visibility = View.GONE
        if (count > 0) {
            pagerView.visibility = View.VISIBLE
            tabsView.visibility = if (count > 1) View.VISIBLE else View.INVISIBLE
            mediaViews = mutableListOf()
            adapter.notifyDataSetChanged()
            if (pagerView.currentItem != 0) {
                pagerView.currentItem = 0
            } else {
                onPageSelected(0)
            }
        } else {
            descriptionView.visibility = View.VISIBLE
            // Falls back from description to shortDescription, then to the no-information string,
            // skipping empty values. Scrolling to 0 resets any scroll left from the previous
            // company.
            descriptionView.text = currentCompany?.description?.takeIf { it.isNotEmpty() }
                ?: currentCompany?.shortDescription?.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.no_information_available)
            descriptionView.scrollTo(0, 0)
        }
    }

    @OnClick(R.id.previous)
    fun onPreviousClick() {
        // Clamped at 0. Media is stopped before the gallery is replaced.
        companyIndex = max(0, companyIndex - 1)
        stopVideos()
        resetButtonsStatus()
        loadCurrentCompany()
    }

    @OnClick(R.id.info)
    fun onInfoClick() {
        currentCompany?.let { navigation.push(CompanyInfoFragment.newInstance(it)) }
    }

    @OnClick(R.id.next)
    fun onNextClick() {
        // Clamped at the last index. The same order applies: stop media, update the buttons, then
        // load.
        companyIndex = min(companies.size - 1, companyIndex + 1)
        stopVideos()
        resetButtonsStatus()
        loadCurrentCompany()
    }

    private fun stopVideos() {
        mediaViews.forEach {
            it.stop()
        }
    }

    /**
     * Starts the views tagged with the selected position and stops all others, so at most that
     * page's media runs.
     */
    override fun onPageSelected(position: Int) {
        mediaViews.filter {
            it.tag != position
        }.forEach {
            it.stop()
        }
        mediaViews.filter {
            it.tag == position
        }.forEach {
            it.start()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Switches to black icons and a white bar, and on Lollipop and later a light gray status bar,
     * since statusBarColor needs API 21. It then adds the conference image.
     */
    private fun customizeActionBar() {
        navigation.toolbar.navigationIcon?.setTint(Color.BLACK)
        navigation.toolbar.overflowIcon?.setTint(Color.BLACK)
        navigation.actionBar.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = Color.LTGRAY
        }
        loadConferenceImage()
    }

    /**
     * Removes the custom view and restores white icons, the actionBar color resource and the
     * primary-dark status bar.
     */
    private fun reverseActionBar() {
        navigation.actionBar.setDisplayShowCustomEnabled(false)
        navigation.actionBar.customView = null
        navigation?.toolbar?.navigationIcon?.setTint(Color.WHITE)
        navigation?.toolbar?.overflowIcon?.setTint(Color.WHITE)
        navigation.toolbar.setBackgroundResource(R.color.actionBar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        }
    }
    private inner class MediaAdapter : PagerAdapter() {
        /**
         * Each page object is its MediaView itself, so identity comparison is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        /**
         * Recomputed from multimedia on each call, so the count follows the current company.
         */
        override fun getCount(): Int = currentCompany?.multimedia?.size ?: 0

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return MediaView(requireContext()).also {
                container.addView(it)
                // The position tag is what onPageSelected matches against.
                it.media = currentCompany?.multimedia?.get(position)
                it.tag = position
                mediaViews.add(it)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is MediaView) {
                mediaViews.remove(obj)
                container.removeView(obj)
            }
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which the
         * gallery needs when the company changes.
         */
        override fun getItemPosition(obj: Any) = POSITION_NONE
    }

    private inner class CompanyListExhibitHallCallback : PaginatedRequester.RequestListener<Company> {

        /**
         * Shows the loading logo and hides the main content while the pages arrive.
         */
        override fun onRequestStart() {
            loadingView.alpha = 1f
            mainView.alpha = 0f
        }

        /**
         * An empty list fades out the loading logo and shows an alert. Otherwise the company list
         * is stored, the starting index is resolved, and the content cross-fades in: the logo
         * fades over 500 ms and the main view starts after a 500 ms delay.
         */
        override fun onRequestFinish(items: List<Company>) {
            if (items.isEmpty()) {
                loadingView.alpha = 0f
                DefaultSnackbar.alert(view, R.string.no_exhibitors_found)
            } else {
                companies = items
                company?.let { companyId ->
                    companies.indexOfFirst { it.id == companyId }.let {
                        // Example: with ids [a, b, c] and company "b" the booth opens at index 1.
                        // An unknown id falls back to 0.
                        companyIndex = if (it >= 0) it else 0
                    }
                }
                loadCurrentCompany()
                resetButtonsStatus()
                loadingView.animate().alpha(0f).setDuration(500).start()
                mainView.animate().alpha(1f).setDuration(500).setStartDelay(500).start()
            }
        }

        /**
         * A failed load shows the message as an error snackbar.
         */
        override fun onRequestFailed(message: String) {
            DefaultSnackbar.error(view, message)
        }
    }

    companion object {

        fun newInstance() = VirtualBoothFragment()
    }

    /**
     * An empty title leaves the action bar to the conference photo's custom view.
     */
    override fun title() = ""
}
