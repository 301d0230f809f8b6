/*
 * Base for barcode-scanning screens built on ZBarScannerView. Subclasses implement the scanner's
 * result handler and may supply an overlay widget drawn above the camera. After resume, the camera
 * starts with a 500 ms delay, and the screen stays on. After pause, the camera stops with the same
 * delay, and the keep-screen-on flag is cleared.
 */
package com.ixderex.conferencetrackerattendees.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity

import me.dm7.barcodescanner.zbar.ZBarScannerView

/**
 * Left abstract because the scan result handler from ZBarScannerView.ResultHandler must come from
 * a subclass.
 */
abstract class CameraFragment : MainActivity.FragmentBase(), ZBarScannerView.ResultHandler {

    //region UI components

    @BindView(R.id.scanner)
    lateinit var scannerView: ZBarScannerView
    @BindView(R.id.overlay)
    lateinit var overlayView: ViewGroup

    //endregion

    //region Overrides

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.camera_fragment, container, false)
    }

    /**
     * Declared final, so subclasses customize the view through onCreateOverlay and
     * onOverlayCreated rather than by overriding this method.
     */
    final override fun onViewCreated(view: View) {
        ButterKnife.bind(this, view)
        val layoutInflater = LayoutInflater.from(context)
        // The overlay is added only when the subclass returns one. onOverlayCreated runs after the
        // overlay is attached to overlayView.
        onCreateOverlay(layoutInflater, overlayView)?.also { overlayWidget ->
            overlayView.addView(overlayWidget)
            onOverlayCreated(overlayWidget)
        }

    }

    override fun onResume() {
        super.onResume()
        // Starting the camera is deferred by 500 ms on the main thread. startCamera registers this
        // fragment as the result handler and then opens the camera.
        Handler(Looper.getMainLooper())
                .postDelayed(
                        { startCamera() },
                        500
                )
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        // Stopping is also deferred by 500 ms, so the camera stays open briefly after the fragment
        // pauses.
        Handler(Looper.getMainLooper())
                .postDelayed(
                        { stopCamera() },
                        500
                )
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    //endregion

    //region ZBarScannerView.ResultHandler

    // override in subclass

    //endregion

    fun startCamera() {
        // The handler is set before the camera starts, so any scan result reaches this fragment.
        scannerView.setResultHandler(this)
        scannerView.startCamera()
    }

    /**
     * Restarts the preview and registers this fragment as the handler again. It pairs with
     * pauseCamera, which stops only the preview and leaves the camera open, unlike stopCamera.
     */
    fun resumeCamera() {
        scannerView.resumeCameraPreview(this)
    }

    fun stopCamera() {
        scannerView.stopCamera()
    }

    fun pauseCamera() {
        scannerView.stopCameraPreview()
    }

    /**
     * The default returns null, which means no overlay is added.
     */
    open fun onCreateOverlay(inflater: LayoutInflater, container: ViewGroup?): View? = null

    open fun onOverlayCreated(view: View) {
    }

}
