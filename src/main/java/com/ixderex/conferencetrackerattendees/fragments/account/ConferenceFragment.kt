/*
 * Shows the logged-in user's conference: logo, title, subtitle, website, address, a grid of dates,
 * two lists of actions and an HTML description. The conference is read from the user session once,
 * when the fragment object is constructed, and every load step reads from that same object.
 * onViewCreated binds the views first and then runs each load step. Most steps hide their view or
 * container when the field they show is null or empty. Action taps are passed to the fragment's
 * navigation, and links in the description are handed to other apps.
 */
package com.ixderex.conferencetrackerattendees.fragments.account

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.ActionsAdapter
import com.ixderex.conferencetrackerattendees.data.entities.Conference
import com.ixderex.conferencetrackerattendees.navigation.action.ContactOrganizerAction
import com.ixderex.conferencetrackerattendees.navigation.action.MapsAction
import com.ixderex.conferencetrackerattendees.navigation.action.PlacesOfInterestAction
import com.ixderex.conferencetrackerattendees.navigation.action.TracksAction
import com.ixderex.conferencetrackerattendees.navigation.action.WeatherAction
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator
import com.ixderex.conferencetrackerattendees.utils.GlideApp
import com.ixderex.conferencetrackerattendees.views.AutoFitRecyclerView

import java.text.SimpleDateFormat
import java.util.Locale

class ConferenceFragment : MainActivity.FragmentBase() {
    @BindView(R.id.logo)
    lateinit var logoView: ImageView
    @BindView(R.id.title)
    lateinit var titleView: TextView
    @BindView(R.id.subtitle)
    lateinit var subtitleView: TextView
    @BindView(R.id.website_container)
    lateinit var websiteContainerView: View
    @BindView(R.id.website)
    lateinit var websiteView: TextView
    @BindView(R.id.address_container)
    lateinit var addressContainerView: View
    @BindView(R.id.address)
    lateinit var addressView: TextView
    @BindView(R.id.dates)
    lateinit var datesView: AutoFitRecyclerView
    @BindView(R.id.general_information)
    lateinit var generalInformationView: RecyclerView
    @BindView(R.id.venue_container)
    lateinit var venueContainerView: View
    @BindView(R.id.venue)
    lateinit var venueView: RecyclerView
    @BindView(R.id.description_container)
    lateinit var descriptionContainerView: View
    @BindView(R.id.description)
    lateinit var descriptionView: WebView

    /**
     * Set in init rather than in onViewCreated, so the fragment shows whichever conference the
     * session held when it was constructed, and it is not re-read later.
     */
    var conference: Conference

    init {
        conference = UserSession.getDefault().loggedUser.conference
    }

    override fun title(): String {
        return getString(R.string.conference_info)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.conference_fragment, container, false)
    }

    override fun onViewCreated(view: View) {
        // Must run before the load calls, since each of them touches the lateinit view fields that
        // this fills.
        ButterKnife.bind(this, view)
        loadLogo()

        titleView.text = conference.title

        loadSubtitle()
        loadWebsite()
        loadAddress()
        loadDates()
        loadGeneralInformation()
        loadVenue()
        loadDescription()
    }

    private fun loadLogo() {
        val logo = conference.photo

        // A null or empty photo hides the logo without starting a request. Otherwise the image is
        // set when Glide delivers the bitmap, and the logo is hidden if loading fails.
        if (!logo.isNullOrEmpty()) {
            GlideApp.with(requireContext())
                    .asBitmap()
                    .load(conference.photo)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            logoView.setImageBitmap(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            logoView.visibility = View.GONE
                        }
                    })
        } else {
            logoView.visibility = View.GONE
        }
    }

    private fun loadSubtitle() {
        val subtitle = conference.subtitle

        if (!subtitle.isNullOrEmpty()) {
            subtitleView.text = conference.subtitle
        } else {
            subtitleView.visibility = View.GONE
        }
    }

    private fun loadWebsite() {
        val website = conference.website

        if (!website.isNullOrEmpty()) {
            websiteView.text = conference.website
        } else {
            websiteContainerView.visibility = View.GONE
        }
    }

    private fun loadAddress() {
        val address = conference.address

        if (!address.isNullOrEmpty()) {
            addressView.text = conference.address
        } else {
            addressContainerView.visibility = View.GONE
        }
    }

    private fun loadDates() {
        datesView.setHasFixedSize(true)
        datesView.adapter = DatesAdapter()
        // Once the width is known, size the grid so every row of dates fits without scrolling
        datesView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Columns per row, e.g. width 1000 and columnWidth 240 give 4. Math.max keeps it
                // at least 1, so a view narrower than one column does not cause a division by zero
                // below.
                val itemCount = Math.max(1, datesView.measuredWidth / datesView.columnWidth)
                val itemHeight = datesView.columnWidth
                // Ceiling division: 10 dates in 4 columns give (10+3)/4 = 3 rows, so the height is
                // 3 × 240 = 720, with each cell treated as square. With no dates the height
                // becomes 0.
                val rowCount = (conference.dates.size + itemCount - 1) / itemCount
                val layoutParams = datesView.layoutParams

                layoutParams.height = rowCount * itemHeight

                datesView.layoutParams = layoutParams
                // Removed after the first pass so the height is set once; setting layoutParams
                // requests another layout, which would otherwise call this listener again.
                datesView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun loadGeneralInformation() {
        generalInformationView.layoutManager = LinearLayoutManager(context)

        generalInformationView.adapter = ActionsAdapter.withActions(requireContext(), arrayListOf<NavigationAction>(
                ContactOrganizerAction(),
                MapsAction(),
                TracksAction()
        )).apply {
            // Each tapped action runs against this fragment's navigation.
            callback = { action: NavigationAction -> action.execute(navigation) }
        }
    }

    private fun loadVenue() {
        val address = conference.address

        // Both venue actions are built from the address, so the whole venue section is hidden
        // under the same condition that hides the address row.
        if (address.isNullOrEmpty()) {
            venueContainerView.visibility = View.GONE
            return
        }

        venueView.layoutManager = LinearLayoutManager(context)

        val venueActions = arrayListOf<NavigationAction>(
                WeatherAction(conference.address),
                PlacesOfInterestAction(conference.address)
        )

        venueView.adapter = ActionsAdapter.withActions(requireContext(), venueActions).apply {
            callback = { action: NavigationAction -> action.execute(navigation) }
        }
    }

    private fun loadDescription() {
        val description = conference.description

        if (!description.isNullOrEmpty()) {
            descriptionView.webViewClient = object : WebViewClient() {
                // Every link followed inside the description is sent out as an ACTION_VIEW intent.
                // Returning true stops the WebView from loading it itself.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                    val uri: Uri = Uri.parse(request.url.toString())
                    val intent = Intent(Intent.ACTION_VIEW, uri)

                    startActivity(intent)

                    return true
                }
            }

            // The description is loaded as an HTML string with a null base URL, decoded as UTF-8.
            descriptionView.loadDataWithBaseURL(null, conference.description, "text/html", "UTF-8", null)
        } else {
            descriptionContainerView.visibility = View.GONE
        }
    }

    inner class DatesAdapter : RecyclerView.Adapter<DatesAdapter.ViewHolder>() {
        /**
         * Built with the default locale when the adapter is created. "dd" gives a two-digit day
         * and "MMM" a short month name, which onBindViewHolder upper-cases.
         */
        var dayFormatter: SimpleDateFormat = SimpleDateFormat("dd", Locale.getDefault())
        var monthFormatter: SimpleDateFormat = SimpleDateFormat("MMM", Locale.getDefault())

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vh_date_item, parent, false)

            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val date = conference.dates[position].date
            val avatarDrawable = ShapeDrawable(OvalShape()).apply {
                // A new random color is chosen on every bind, so a date cell can change color when
                // it is rebound.
                paint.color = ColorGenerator.MATERIAL.getRandomColor()
            }

            holder.container.background = avatarDrawable
            holder.day.text = dayFormatter.format(date)
            holder.month.text = monthFormatter.format(date).uppercase()
        }

        override fun getItemCount(): Int {
            // Same list whose size loadDates uses to compute the grid height.
            return conference.dates.size
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            @BindView(R.id.container)
            lateinit var container: LinearLayout
            @BindView(R.id.day)
            lateinit var day: TextView
            @BindView(R.id.month)
            lateinit var month: TextView

            init {
                // Fills container, day and month through the ViewBinding class, which throws if
                // the item layout lacks any of those ids.
                ButterKnife.bind(this, view)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments because the conference comes from the session during construction.
         */
        fun newInstance(): ConferenceFragment {
            return ConferenceFragment()
        }
    }
}
