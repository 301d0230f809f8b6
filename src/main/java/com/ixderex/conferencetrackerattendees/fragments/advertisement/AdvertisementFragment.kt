/*
 * Shows an advertisement screen with a fixed logo, text and button, and on a button tap sends a
 * NextEvent request through Requester. onViewCreated binds the three views with ButterKnife before
 * filling them, and the two listener callbacks end the flow by showing a snackbar and navigating
 * back.
 */
package com.ixderex.conferencetrackerattendees.fragments.advertisement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.actions.advertisement.NextEvent
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class AdvertisementFragment : MainActivity.FragmentBase() {

    /**
     * These lateinit fields are set only by ButterKnife.bind, so reading them earlier throws an
     * uninitialized-property exception.
     */
    @BindView(R.id.logo) lateinit var logoView: ImageView
    @BindView(R.id.info_button) lateinit var infoButton: Button
    @BindView(R.id.advertisement_text) lateinit var advertisementTextView: TextView

    companion object {
        fun newInstance() = AdvertisementFragment()
    }

    override fun title() = getString(R.string.advertisement_action)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.advertisement_fragment, container, false)
    }

    override fun onViewCreated(view: View) {
        // This must run before the three load calls below, since each of them reads a bound view.
        ButterKnife.bind(this, view)
        loadLogo()
        loadInfoText()
        loadButton()
    }

    private fun loadLogo() {
        logoView.setImageResource(R.drawable.flatlogo)
    }

    private fun loadInfoText() {
        advertisementTextView.setText(getString( R.string.advertisement_text))
    }

    private fun loadButton() {
        infoButton.setText(getString(R.string.advertisement_button))
        // Each tap starts a new request.
        infoButton.setOnClickListener { useForNextEvent() }
    }

    private fun useForNextEvent() {
        // Either outcome shows a message and returns to the previous screen
        Requester(NextEvent(), object : SimpleRequestListener<NextEvent.NextEventResponse>() {
            override fun onRequestFinish(result: NextEvent.NextEventResponse) {
                DefaultSnackbar.alert(view, result.message)
                navigation.back()
            }

            override fun onRequestFailed(message: String) {
                // The parent's handling runs first, then the failure text is shown just like a
                // success message.
                super.onRequestFailed(message)
                DefaultSnackbar.alert(view, message)
                navigation.back()
            }
        }).execute()
    }
}
