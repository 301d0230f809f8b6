/*
 * Shows a full-screen ad popup at a repeating interval while a logged-in user has the popup
 * enabled in the conference settings. A settings callback starts or stops the schedule. schedule()
 * sets a one-shot timer for the stored last-shown date plus the configured frequency; that task
 * records the time, loads a popup and hands over to a fixed-rate timer. Each load requests the
 * next popup ad and, when it arrives, shows a PopupWindow over the current activity. The timer
 * threads and the UI share the scheduled, showing and timerTask fields, and schedule(), stop() and
 * the first task lock on this object.
 */
package com.ixderex.conferencetrackerattendees.ads

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ixderex.commons.services.base.HttpResponse
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.commons.utils.ScreenUtils
import com.ixderex.commons.utils.StorageUtils
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.callbacks.SettingsCallbackCaller
import com.ixderex.conferencetrackerattendees.fetchers.CompanyFetcher
import com.ixderex.conferencetrackerattendees.services.actions.mobilead.MobileAdClick
import com.ixderex.conferencetrackerattendees.services.actions.mobilead.MobileAdGetNext
import com.ixderex.conferencetrackerattendees.services.entities.Ad
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings
import com.ixderex.conferencetrackerattendees.views.MediaView

import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

object AdPopupManager {

    // properties

    private const val LAST_DATE = "LastAdPopupShownDate"

    /**
     * True from schedule() until stop(), and stays true after the one-shot task hands over to the
     * repeating one.
     */
    private var scheduled = false
    /**
     * Set when a popup window is displayed and cleared by its close(), so loadPopup() requests
     * nothing while one is on screen.
     */
    private var showing = false

    /**
     * Holds whichever task is pending, first the one-shot task and then the repeating one, so that
     * stop() cancels the current one.
     */
    private var timerTask: TimerTask? = null

    /**
     * Recomputed on every read, and false whenever nobody is logged in, whatever the setting says.
     */
    val isAvailable: Boolean
        get() {
            val session = UserSession.getDefault()
            return if (session.isLogged) {
                ConferenceSettings.getBoolean("MobileAdPopupEnabled")
            } else {
                false
            }
        }

    // initialization

    init {
        // The lambda reads settingsCallback only when it is invoked, not when it is registered.
        SettingsCallbackCaller.getCaller().addCallback { token -> settingsCallback.onSettingsChanged(token) }
    }

    // starts or stops the popup timer when the conference settings change
    private var settingsCallback = object : SettingsCallbackCaller.Callback {

        // Does nothing when there is no current activity. The checks against scheduled avoid
        // scheduling or stopping twice, and the work is posted to the UI thread.
        override fun onSettingsChanged(token: String?) {
            val app = AttendeesApplication.getInstance()
            val activity = app.activity
            if (activity != null) {
                if (isAvailable && !scheduled) {
                    activity.runOnUiThread { schedule() }
                } else if (!isAvailable && scheduled) {
                    activity.runOnUiThread { stop() }
                }
            }
        }
    }

    // methods

    @Synchronized
    fun schedule() {
        if (isAvailable && !scheduled) {
            // Example: with a stored last date of 10:00 and a frequency of "600", the task fires
            // at 10:10. With no stored date it fires immediately.
            val nextDate = nextAdDate()
            val timerTask = object : TimerTask() {
                override fun run() {
                    // Locks the same monitor as the synchronized schedule() and stop(), so the
                    // identity check and the handover cannot interleave with them.
                    synchronized(AdPopupManager) {
                        // A task that stop() has already cleared or replaced does nothing.
                        if (AdPopupManager.timerTask !== this) {
                            return
                        }
                        AdPopupManager.timerTask = null
                        StorageUtils.setDate(LAST_DATE, Date())
                        loadPopup()
                        // Replaces timerTask with the repeating task while scheduled stays true.
                        scheduleRepeatingTimer()
                    }
                }
            }
            val timer = Timer()
            timer.schedule(timerTask, nextDate)
            AdPopupManager.timerTask = timerTask
            scheduled = true
        }
    }

    @Synchronized
    fun stop() {
        // Only the current task is cancelled, and scheduled is reset so that a later schedule()
        // can start afresh.
        if (scheduled) {
            val nextAdPopupShownTimerTask = timerTask
            nextAdPopupShownTimerTask?.cancel()
            timerTask = null
            scheduled = false
        }
    }

    private fun nextAdDate(): Date {
        val lastDate = StorageUtils.getDate(LAST_DATE)
        return if (lastDate == null) {
            Date()
        } else {
            val popupFrequencyString = ConferenceSettings.getString("MobileAdPopupFrequency")
            // The frequency is read as whole seconds. A missing or non-numeric setting throws
            // here.
            val popupFrequencyValue = popupFrequencyString!!.toInt()
            val calendar = Calendar.getInstance()
            calendar.time = lastDate
            calendar.add(Calendar.SECOND, popupFrequencyValue)
            calendar.time
        }
    }

    internal fun loadPopup() {
        if (showing) {
            return
        }

        // The request is asynchronous, and the popup is shown from the listener once the response
        // arrives.
        val getNext = MobileAdGetNext(Ad.Type.Popup)
        val requester = Requester<MobileAdGetNext.MobileAdGetNextResponse>(getNext, object : SimpleRequestListener<MobileAdGetNext.MobileAdGetNextResponse>() {

            override fun onRequestFinish(httpResponse: MobileAdGetNext.MobileAdGetNextResponse) {
                val popup = httpResponse.ad
                showPopup(popup)
            }
        })
        requester.execute()
    }

    internal fun showPopup(popup: Ad) {
        val app = AttendeesApplication.getInstance()
        val activity = app.activity

        // Without a current activity the fetched ad is dropped.
        if (activity !== null) {
            val window = activity.window
            val decorView = window.decorView
            val rootView = decorView.rootView

            val popupWindow = PopupWindow(activity, popup)
            // Posting to the root view runs the display on the UI thread, whichever thread
            // delivered the response.
            rootView.post { popupWindow.showAtLocation(rootView) }
        }
    }

    internal fun scheduleRepeatingTimer() {
        val popupFrequencyString = ConferenceSettings.getString("MobileAdPopupFrequency")
        // Example: "600" gives 600000 ms for both the initial delay and the period, so the next
        // popup comes one interval after the one just shown.
        val popupFrequencyMillis = popupFrequencyString!!.toLong() * 1000

        val timerTask = object : TimerTask() {
            override fun run() {
                // Each run stores the time, so after a restart nextAdDate() continues from the
                // last popup.
                StorageUtils.setDate(LAST_DATE, Date())
                loadPopup()
            }
        }
        val timer = Timer()
        timer.scheduleAtFixedRate(timerTask, popupFrequencyMillis, popupFrequencyMillis)
        AdPopupManager.timerTask = timerTask
    }

    /**
     * Nested class - Mobile Ad Popup Window
     */

    class PopupWindow(context: Context, val popup: Ad) : FrameLayout(context) {

        // properties

        @BindView(R.id.background)
        lateinit var backgroundView: CardView

        @BindView(R.id.media)
        lateinit var mediaView: MediaView

        /**
         * Sized to the full screen width and height, created focusable, and wraps the inflated ad
         * layout.
         */
        val popupWindow: android.widget.PopupWindow

        // initialization

        init {
            val inflater = LayoutInflater.from(context)
            val rootView = inflater.inflate(R.layout.ad_popup, this, true)
            // Binding must come before any use of backgroundView or mediaView below.
            ButterKnife.bind(this, rootView)

            val width = ScreenUtils.getWidth()
            val height = ScreenUtils.getHeight()
            popupWindow = android.widget.PopupWindow(rootView, width, height, true)

            mediaView.setOpenMediaEnabled(false)
            mediaView.media = popup.media
            // The media plays while the popup is open and is stopped again by close().
            mediaView.start()

            val progressDrawable = CircularProgressDrawable(context)
            progressDrawable.strokeWidth = 5f
            progressDrawable.centerRadius = 30f
            progressDrawable.start()

            val backgroundColor = popup.backgroundColor
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            backgroundView.setCardBackgroundColor(Color.parseColor(backgroundColor))
        }

        // methods

        fun showAtLocation(parent: View) {
            // Marks the popup as on screen before display, so loadPopup() ignores further timer
            // ticks.
            showing = true
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)
        }

        @OnClick(R.id.view_more)
        fun onPopupClick() {
            // Closes first, which stops the media and dismisses the window, before the click is
            // reported and navigation starts.
            close()

            val adId = popup.id
            val request = MobileAdClick(adId)
            // The click report is sent without a listener, so its result is not observed here.
            Requester(request).execute()

            // A link opens in whatever app handles ACTION_VIEW. Without one, the ad's company is
            // fetched through the current activity's navigation.
            if (popup.link != null) {
                val uri = Uri.parse(popup.link)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            } else {
                val app = AttendeesApplication.getInstance()
                val activity = app.activity
                val navigation = activity!!.navigation
                val fetcher = CompanyFetcher(navigation)
                val companyId = popup.company.id
                fetcher.fetch(companyId)
            }
        }

        @OnClick(R.id.close)
        fun close() {
            // Clearing showing lets the next timer tick load a new popup.
            showing = false
            mediaView.stop()
            popupWindow.dismiss()
        }
    }
}
