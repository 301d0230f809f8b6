/*
 * Sends the contents of a camera-scanned QR code to the server as a sign-in or sign-out swipe.
 * handleResult starts a request whose callback shows a progress dialog and hides it when the
 * request ends. A finished request then shows an expired-code error or a success dialog naming the
 * workshop. resumeCamera is called when the user dismisses either dialog, or 500 ms after a failed
 * request has shown an error snackbar. The overlay adds a flash button that toggles the scanner's
 * flash and cross-fades its icon.
 */
package com.ixderex.conferencetrackerattendees.fragments

import android.content.DialogInterface
import android.graphics.drawable.TransitionDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.actions.user.SwipeSaveByQR
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.utils.NiceMessage
import me.dm7.barcodescanner.zbar.Result

class SelfSignInFragment: CameraFragment() {

    companion object {

        fun newInstance(): SelfSignInFragment {
            val fragment = SelfSignInFragment()
            return fragment
        }

    }

    override fun title(): String? = getString(R.string.self_sign_in_action)

    override fun onCreateOverlay(inflater: LayoutInflater, container: ViewGroup?): View? =
        inflater.inflate(R.layout.self_sign_in_camera_overlay, container, false)

    override fun onOverlayCreated(view: View) {
        val flash = view.findViewById<ImageButton>(R.id.flash)
        flash.setOnClickListener {
            scannerView.toggleFlash()
            (flash.drawable as TransitionDrawable).apply {
                setCrossFadeEnabled(true)
                reverseTransition(200)
            }
        }
    }

    override fun handleResult(result: Result) {
        // result.contents is the scanned text, sent unchanged. The request's start, finish and
        // failure are reported to SwipeSaveByQRCallback.
        Requester<SwipeSaveByQR.SwipeSaveByQRResponse>(SwipeSaveByQR(result.contents),
                                                       SwipeSaveByQRCallback()).execute()
    }

    /**
     * Inner so it can reach the fragment's context, view, getString and resumeCamera.
     */
    inner class SwipeSaveByQRCallback: Requester.RequestListener<SwipeSaveByQR.SwipeSaveByQRResponse> {
        override fun onRequestStart() {
            ProgressUtils.show(context, R.string.wait, false)
        }

        override fun onRequestFinish(result: SwipeSaveByQR.SwipeSaveByQRResponse) {
            ProgressUtils.hide()

            // A request that completes with an invalid QR is treated as an expired code, not as a
            // failure, and returns before the success dialog.
            if (!result.isValidQR) {
                showCodeExpiredAlert()
                return
            }

            showSuccessAlert(result)
        }

        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            DefaultSnackbar.error(view, message)
            // This path has no dialog to dismiss, so scanning resumes on its own after 500 ms on
            // the main thread.
            Handler(Looper.getMainLooper()).postDelayed({
                                                            resumeCamera()
                                                        }, 500)
        }
    }

    private fun showSuccessAlert(result: SwipeSaveByQR.SwipeSaveByQRResponse) {
        val dialog = NiceMessage.build(context, R.drawable.success_dialog_icon)

        // Any type other than IN is shown as a sign-out message.
        if (result.type == SwipeSaveByQR.SwipeType.IN) {
            dialog.setMessage(getString(R.string.signed_in_to_x, result.workshopName))
        } else {
            dialog.setMessage(getString(R.string.signed_out_from_x, result.workshopName))
        }
        // Scanning resumes only when OK is pressed, so the message stays until the user
        // acknowledges it.
        dialog.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
            resumeCamera()
        })
        dialog.create().show()
    }

    private fun showCodeExpiredAlert() {
        // Dismissing the error also resumes scanning, in the same way as the success dialog.
        NiceMessage.error(context, R.string.invalid_class_code,
                          DialogInterface.OnClickListener { dialog, which -> resumeCamera() })
    }

}
