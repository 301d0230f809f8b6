/*
 * Shows a won prize in a full-height bottom sheet that the user cannot cancel, and celebrates it
 * with confetti. onCreateDialog builds the sheet and, once it is shown, stretches it to screen
 * height and pins it expanded. onViewCreated binds the views through ButterKnife, fills them from
 * prize and registers this fragment as a global layout listener on the confetti view. On the first
 * layout pass the listener removes itself, fires one burst and, a second later, starts an endless
 * stream if the fragment is still added. navigation must be set before onViewCreated, or the
 * company button stays hidden.
 */
package com.ixderex.conferencetrackerattendees.fragments.prize

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ixderex.commons.utils.ScreenUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fetchers.CompanyFetcher
import com.ixderex.conferencetrackerattendees.services.entities.Prize
import com.ixderex.conferencetrackerattendees.views.FlatButton
import com.ixderex.conferencetrackerattendees.views.MediaView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.emitters.StreamEmitter
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * Acting as a layout listener delays the confetti until confettiView has real x, y, width and
 * height, which both emitters use for their positions.
 */
class PrizeFragment: BottomSheetDialogFragment, ViewTreeObserver.OnGlobalLayoutListener {
    val prize: Prize
    /**
     * Read once in onViewCreated to decide whether the company button is shown, and again when
     * that button is clicked.
     */
    var navigation: MainActivity.Navigation? = null

    @BindView(R.id.confetti)
    lateinit var confettiView: KonfettiView

    @BindView(R.id.media)
    lateinit var mediaView: MediaView

    @BindView(R.id.title)
    lateinit var titleView: TextView

    @BindView(R.id.description)
    lateinit var descriptionView: TextView

    @BindView(R.id.giver)
    lateinit var giverView: TextView

    @BindView(R.id.view_company)
    lateinit var viewCompanyView: FlatButton

    companion object {
        fun newInstance(
            prize: Prize
        ): PrizeFragment {
            val fragment = PrizeFragment(prize)
            return fragment
        }
    }

    constructor(
        prize: Prize
    ) {
        this.prize = prize
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.prize_fragment, container)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())

        dialog.setOnShowListener(DialogInterface.OnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            // The !! throws if the dialog has no design_bottom_sheet view when it is shown.
            val layoutParams = bottomSheet!!.layoutParams
            // Setting the height to the screen height, plus the expanded state below, makes the
            // sheet cover the whole screen; clearing the background leaves only the inflated
            // layout visible.
            layoutParams.height = ScreenUtils.getHeight()

            bottomSheet.layoutParams = layoutParams
            bottomSheet.background = null
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = STATE_EXPANDED
            // Keep the sheet fully expanded; any drag snaps it back
            behavior.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == STATE_DRAGGING) {
                        behavior.state = STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        })

        return dialog
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ButterKnife.bind(this, view)

        // Back presses and outside taps no longer dismiss, so only the close button or the company
        // button closes the sheet.
        isCancelable = false

        confettiView.viewTreeObserver.addOnGlobalLayoutListener(this)

        if (prize.media != null) {
            mediaView.media = prize.media
        } else {
            mediaView.visibility = View.GONE
        }

        titleView.text = prize.title

        val description = prize.description
        // Both null and empty hide the description rather than showing a blank line.
        if (description == null || description.isEmpty()) {
            descriptionView.visibility = View.GONE
        } else {
            descriptionView.text = prize.description
        }

        if (prize.company != null) {
            giverView.text = getString(R.string.prize_offered_by, prize.company.name)
        } else {
            giverView.text = getString(R.string.claim_your_prize)
        }

        // Both a navigation target and a company are needed to open the company, so the button is
        // hidden if either is missing.
        if (navigation == null || prize.company == null) {
            viewCompanyView.visibility = View.GONE
        } else {
            viewCompanyView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    // navigation was checked when the listener was attached but is read again
                    // here, so the !! throws if it has been cleared since.
                    CompanyFetcher(navigation!!).fetch(prize.company.id)
                    dismiss()
                }
            })
        }
    }

    @OnClick(R.id.close)
    fun onCloseClick() {
        dismiss()
    }

    override fun onGlobalLayout() {
        // Removing first makes the confetti fire once, not on every later layout pass.
        confettiView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        burst()

        confettiView.postDelayed(object: Runnable {
            override fun run() {
                // burst and stream call requireContext, which throws once the fragment is
                // detached, so the stream is skipped if the sheet was dismissed within the second.
                if (isAdded) stream()
            }
        }, 1000)
    }

    private fun burst() {
        // Fires 100 particles at once in every direction from the horizontal centre, a third of
        // the way down; for example, x 0 and width 1080 give an x position of 540.
        confettiView.build()
            .addColors(
                listOf(R.color.lt_yellow, R.color.lt_orange, R.color.lt_purple, R.color.lt_pink)
                    .map { ContextCompat.getColor(requireContext(), it) }
            )
            .setDirection(0.0, 359.0)
            .setSpeed(4f, 7f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12), Size(16, 6f))
            .setPosition(confettiView.x + confettiView.width / 2, confettiView.y + confettiView.height / 3)
            .burst(100)
    }

    private fun stream() {
        // The emitter spans from 50 px left of the view to 50 px past its right edge, 50 px above
        // the top, and emits 300 particles per second until the view goes away.
        confettiView.build()
            .addColors(
                listOf(R.color.lt_yellow, R.color.lt_orange, R.color.lt_purple, R.color.lt_pink)
                    .map { ContextCompat.getColor(requireContext(), it) }
            )
            .setDirection(0.0, 359.0)
            .setSpeed(1f, 5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12))
            .setPosition(-50f, confettiView.width + 50f, -50f, -50f)
            .streamFor(300, StreamEmitter.INDEFINITE)
    }
}
