/*
 * Runs a wheel-of-fortune game for one ticket. Once the view exists, it shows the ticket's company
 * or hides its container, tints the wheel and requests a random wheel for the ticket. When that
 * wheel arrives, it is stored, the title is refreshed, slices are built and added to the
 * WheelView, and the game view fades in. Tapping spin sends a spin request with the stored wheel
 * id. The returned prize picks the target slice, and when the rotation ends a prize dialog or a
 * not-won alert is shown. A spin must follow a successful load, because the wheel is dereferenced
 * with !!.
 */
package com.ixderex.conferencetrackerattendees.fragments.prize

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.actions.wheeloffortune.WheelOfFortuneGetRandom
import com.ixderex.conferencetrackerattendees.services.actions.wheeloffortune.WheelOfFortuneSpin
import com.ixderex.conferencetrackerattendees.services.entities.Prize
import com.ixderex.conferencetrackerattendees.services.entities.Ticket
import com.ixderex.conferencetrackerattendees.services.entities.WheelOfFortune
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.views.CompanyView
import com.ixderex.conferencetrackerattendees.views.wheel.OnRotationListener
import com.ixderex.conferencetrackerattendees.views.wheel.WheelView

class WheelOfFortuneFragment(val ticket: Ticket) : MainActivity.FragmentBase() {

    override fun title(): String = getString(R.string.wheel_of_fortune)

    /**
     * Null until the random-wheel request finishes, after which invalidateTitle makes the
     * navigation read it again.
     */
    override fun subtitle(): String? = wheel?.name

    @BindView(R.id.company_container)
    lateinit var companyContainerView: View
    @BindView(R.id.company)
    lateinit var companyView: CompanyView
    @BindView(R.id.game)
    lateinit var gameView: View
    @BindView(R.id.wheel)
    lateinit var wheelView: WheelView
    @BindView(R.id.spinning_message)
    lateinit var spinningView: View
    @BindView(R.id.spin)
    lateinit var spinView: Button

    /**
     * Assigned only by WheelOfFortuneGetRandomCallback and read by the subtitle and by
     * onSpinClick.
     */
    var wheel: WheelOfFortune? = null

    companion object {

        fun newInstance(ticket: Ticket) = WheelOfFortuneFragment(ticket)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.wheel_of_fortune_fragment, container, false)
        // Binding has to happen here, because onViewCreated's setup steps use the bound views
        // straight away.
        ButterKnife.bind(this, root)
        return root
    }

    override fun onViewCreated(view: View) {
        setupCompany()
        setupWheel()
        loadWheel()
    }

    private fun setupCompany() {
        if (ticket.company != null) {
            companyView.load(ticket.company)
            companyView.showBookmark(false)
        } else {
            companyContainerView.visibility = View.GONE
        }
    }

    private fun setupWheel() {
        wheelView.setWheelBackground(ContextCompat.getColor(requireContext(), R.color.wheel))
    }

    private fun loadWheel() {
        Requester(
            WheelOfFortuneGetRandom(ticket.id),
            WheelOfFortuneGetRandomCallback()
        ).execute()
    }

    private fun spinTo(prize: Prize?) {
        // The cast assumes that every item came from createSlices, which is where this fragment's
        // wheel items are produced.
        val wheelItems = wheelView.wheelItems as List<PrizeWheelItem>

        // A null prize means landing on one of the empty slices
        val index = if (prize != null) {
            // Prizes are matched by id rather than by reference, because the spin response carries
            // its own Prize object.
            wheelItems.indexOfFirst { it.prize?.id == prize.id }
        } else {
            // There can be several empty slices, and the first one is always chosen. For example,
            // with 8 cells and 3 prizes the wheel stops on the empty slice with the lowest index.
            wheelItems.indexOfFirst { it.prize == null }
        }

        // If the prize is not on the wheel, nothing rotates and the finish listener is never set.
        if (index < 0) return

        // The listener is set before rotating, so onFinishRotation reports the outcome of this
        // particular spin.
        wheelView.onRotationListener = object : OnRotationListener {

            override fun onFinishRotation() {
                if (prize != null) {
                    showPrize(prize)
                } else {
                    DefaultSnackbar.alert(view, R.string.prize_not_won)
                }
            }
        }

        wheelView.rotateWheelToTarget(index)
    }

    private fun showPrize(prize: Prize) {
        PrizeFragment
            .newInstance(prize)
            .also { it.navigation = navigation }
            .show(parentFragmentManager, "")
    }

    @OnClick(R.id.spin)
    fun onSpinClick() {
        // Hidden as soon as the spin is requested; no code shown here makes it visible again.
        spinView.visibility = View.INVISIBLE

        Requester(
            WheelOfFortuneSpin(
                wheel!!.id,
                ticket.id
            ),
            WheelOfFortuneSpinCallback()
        ).execute()
    }

    private inner class WheelOfFortuneGetRandomCallback :
        Requester.RequestListener<WheelOfFortuneGetRandom.WheelOfFortuneGetRandomResponse> {

        override fun onRequestStart() {
            ProgressUtils.loading(requireContext())
        }

        override fun onRequestFinish(result: WheelOfFortuneGetRandom.WheelOfFortuneGetRandomResponse) {
            ProgressUtils.hide()

            wheel = result.wheel
            // Refreshes the title so the subtitle now shows the loaded wheel's name.
            navigation.invalidateTitle()

            wheel!!
                .createSlices()
                .let { wheelView.addWheelItems(it) }

            gameView
                .animate()
                .alpha(1f)
                .setDuration(500)
                .start()
        }

        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            DefaultSnackbar.error(view, message)
        }
    }

    inner class WheelOfFortuneSpinCallback :
        Requester.RequestListener<WheelOfFortuneSpin.WheelOfFortuneSpinResponse> {

        override fun onRequestStart() {
            spinningView
                .animate()
                .alpha(1f)
                .setDuration(500)
                .start()
        }

        override fun onRequestFinish(result: WheelOfFortuneSpin.WheelOfFortuneSpinResponse) {
            // The spinning message fades out 1500 ms later, while the wheel starts rotating right
            // away.
            Handler().postDelayed(object : Runnable {

                override fun run() {
                    spinningView
                        .animate()
                        .alpha(0f)
                        .setDuration(500)
                        .start()
                }
            }, 1500)

            spinTo(result.prize)
        }

        override fun onRequestFailed(message: String) {
            DefaultSnackbar.error(view, message)
        }
    }
}
