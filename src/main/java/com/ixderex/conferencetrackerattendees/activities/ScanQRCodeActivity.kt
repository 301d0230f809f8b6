/*
 * Shows a live camera preview that reads QR codes and submits each decoded value as a swipe
 * request, then reports whether the user was signed in or signed out. onCreate wires the views and
 * camera source, and onResume attaches the barcode processor and observers. onResume then sets the
 * workflow state to DETECTING, and the state observer reacts by starting the preview. A detected
 * barcode stops the preview and sends a SwipeSaveByQR request through Requester. The callback then
 * either shows a success dialog that closes the activity or takes a failure path that restarts the
 * preview; the WorkflowModel's live/frozen flag keeps start and stop from running twice.
 */
package com.ixderex.conferencetrackerattendees.activities

import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.camera.BarcodeProcessor
import com.ixderex.conferencetrackerattendees.camera.WorkflowModel
import com.ixderex.conferencetrackerattendees.camera.WorkflowModel.WorkflowState
import com.ixderex.conferencetrackerattendees.camera.base.CameraSource
import com.ixderex.conferencetrackerattendees.camera.base.CameraSourcePreview
import com.ixderex.conferencetrackerattendees.camera.base.GraphicOverlay
import com.ixderex.conferencetrackerattendees.services.actions.user.SwipeSaveByQR
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.utils.NiceMessage
import java.io.IOException

class ScanQRCodeActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        private const val TAG = "ScanQRCodeActivity"
    }

    val context = this
    private lateinit var root_view: RelativeLayout

    private lateinit var preview: CameraSourcePreview
    private lateinit var graphicOverlay: GraphicOverlay
    private lateinit var cameraSource: CameraSource

    private lateinit var welcomeView: TextView

    private lateinit var layCam: RelativeLayout
    private lateinit var flashButton: ImageButton

    private lateinit var barcodeProcessor: BarcodeProcessor

    private lateinit var workflowModel: WorkflowModel
    private lateinit var currentWorkflowState: WorkflowState

    private var scanMode: ScanMode = ScanMode.QRCODE
    /**
     * Holds the raw value of the most recent detected barcode; it stays empty until the first
     * detection.
     */
    private var scannedQrCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_layout)

        root_view = findViewById(R.id.root_view)
        preview = findViewById(R.id.camera_preview)
        graphicOverlay = findViewById(R.id.camera_preview_graphic_overlay)
        graphicOverlay.setOnClickListener(this)
        cameraSource = CameraSource(graphicOverlay)

        welcomeView = findViewById(R.id.welcome)
        layCam = findViewById(R.id.layCam)

        flashButton = findViewById(R.id.flash)
        flashButton.setOnClickListener(this)
        // The flash toggle is shown when the device reports the camera-flash feature or when any
        // camera reports a flash unit.
        if (isLedFlashAvailable())
            flashButton.setVisibility(View.VISIBLE)
        else
            flashButton.setVisibility(View.GONE)

        updateDescriptions()

        setupWorkflowModel()
        setupProcessors()
    }

    private fun isLedFlashAvailable(): Boolean {
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) return true
        // fall back to asking each camera whether it has a flash unit
        val manager = getSystemService(CAMERA_SERVICE) as CameraManager
        val cameraIdList = manager.cameraIdList
        for (s in cameraIdList) {
            val characteristics = manager.getCameraCharacteristics(s)
            val available =
                characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
            // The characteristic is a nullable Boolean, so a camera that reports no value counts
            // as having no flash.
            if (available != null && available) return true
        }
        return false
    }

    private fun updateDescriptions() {
        welcomeView.setText(getString(R.string.scan_session_code))
    }

    override fun onResume() {
        super.onResume()

        // Freezing first makes isCameraLive false, so the DETECTING transition below actually
        // calls preview.start. Resetting currentWorkflowState keeps the observer's duplicate check
        // from swallowing DETECTING when the state before the pause was also DETECTING.
        workflowModel.markCameraFrozen()
        currentWorkflowState = WorkflowState.NOT_STARTED
        // This must run after onCreate has created workflowModel and barcodeProcessor, because it
        // uses both.
        setupBarcodeObserver()
        workflowModel.setWorkflowState(WorkflowState.DETECTING)
    }

    override fun onPause() {
        super.onPause()
        // Clearing the remembered state lets the state observer accept the next DETECTING as a
        // real change.
        currentWorkflowState = WorkflowState.NOT_STARTED
        stopCameraPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pausing only stops the preview, and the camera source is released only here.
        cameraSource.release()
    }

    override fun onClick(view: View) {
        val id = view.getId()
        // The button's selected state tracks whether the torch is on, and its icon switches with
        // it. A tap while selected sends FLASH_MODE_OFF; a tap while unselected sends
        // FLASH_MODE_TORCH.
        if (id == R.id.flash) {
            if (flashButton.isSelected()) {
                flashButton.setSelected(false)
                flashButton.setImageResource(R.drawable.flash)
                cameraSource.updateFlashMode(Camera.Parameters.FLASH_MODE_OFF)
            } else {
                flashButton.setSelected(true)
                flashButton.setImageResource(R.drawable.no_flash)
                cameraSource.updateFlashMode(Camera.Parameters.FLASH_MODE_TORCH)
            }
        }
    }

    /**
     * The preview is frozen before the request is sent. It restarts only from the failure path or
     * from the invalid-code dialog, and a success closes the activity.
     */
    private fun processItem(text: String) {
        stopCameraPreview()
        Requester(SwipeSaveByQR(text), SwipeSaveByQRCallback()).execute()
    }

    inner class SwipeSaveByQRCallback :
        Requester.RequestListener<SwipeSaveByQR.SwipeSaveByQRResponse> {
        override fun onRequestStart() {
            ProgressUtils.show(context, R.string.wait, false)
        }

        /**
         * An invalid code shows the expired alert, whose button restarts the preview; a valid code
         * shows the success dialog.
         */
        override fun onRequestFinish(result: SwipeSaveByQR.SwipeSaveByQRResponse) {
            ProgressUtils.hide()
            if (!result.isValidQR) {
                showCodeExpiredAlert()
                return
            }
            showSuccessAlert(result)
        }

        /**
         * After the error snackbar, the preview restarts 500 ms later on the main looper so
         * scanning can resume.
         */
        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            DefaultSnackbar.error(root_view, message)
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(
                { startCameraPreview() },
                500
            )
        }

    }

    private fun showSuccessAlert(result: SwipeSaveByQR.SwipeSaveByQRResponse) {
        val builder: AlertDialog.Builder = NiceMessage.build(context, R.drawable.success_dialog_icon)
        // Only the IN type gives the sign-in message, and every other type falls to the sign-out
        // message.
        if(result.type === SwipeSaveByQR.SwipeType.IN)
            builder.setMessage(getString(R.string.signed_in_to_x, result.workshopName))
        else
            builder.setMessage(getString(R.string.signed_out_from_x, result.workshopName))
        // Pressing OK closes the activity, which ends the scan flow after a successful swipe.
        builder.setPositiveButton(
            R.string.ok
        ) { dialog, which -> finish() }
        builder.create().show()
    }

    private fun showCodeExpiredAlert() {
        NiceMessage.error(
            context,
            R.string.invalid_class_code,
            { dialog, which -> startCameraPreview() }
        )
    }

    /**
     * The live check makes repeated calls from several workflow states harmless. The flag is set
     * before preview.start, and an IOException from start releases the camera source.
     */
    internal fun startCameraPreview() {
        if (!workflowModel.isCameraLive()) {
            try {
                workflowModel.markCameraLive()
                preview.start(cameraSource)
            } catch (e: IOException) {
                Log.e(TAG, "Failed to start camera preview!", e)
                cameraSource.release()
            }

        }
    }

    /**
     * Stopping also resets the flash button to its unselected look, so the toggle starts from off
     * when the preview comes back.
     */
    private fun stopCameraPreview() {
        if (workflowModel.isCameraLive()) {
            workflowModel.markCameraFrozen()
            flashButton.setSelected(false)
            flashButton.setImageResource(R.drawable.flash)
            preview.stop()
        }
    }

    private fun setupProcessors() {
        barcodeProcessor = BarcodeProcessor(graphicOverlay, workflowModel)
    }

    private fun setupWorkflowModel() {
        // The model is scoped to this activity, so it outlives configuration changes and keeps its
        // state and LiveData.
        workflowModel = ViewModelProviders.of(this).get(WorkflowModel::class.java)

        // Null states and repeats of the current state are ignored. DETECTING, CONFIRMING and
        // SEARCHING start the preview, DETECTED and SEARCHED stop it, and any other state does
        // nothing.
        workflowModel.workflowState.observe(this, Observer { workflowState ->
            if (workflowState == null || currentWorkflowState == workflowState) {
                return@Observer
            }

            currentWorkflowState = workflowState
            Log.d(TAG, "Current workflow state: " + currentWorkflowState.name)

            when (workflowState) {
                WorkflowState.DETECTING -> {
                    startCameraPreview()
                }
                WorkflowState.CONFIRMING -> {
                    startCameraPreview()
                }
                WorkflowState.SEARCHING -> {
                    startCameraPreview()
                }
                WorkflowState.DETECTED, WorkflowState.SEARCHED -> {
                    stopCameraPreview()
                }
                else -> {
                }
            }
        })
    }

    private fun setupBarcodeObserver() {
        // The frame processor is reattached on every resume.
        cameraSource.setFrameProcessor(barcodeProcessor)
        // onResume runs repeatedly, and each extra observer would call processItem again for the
        // same barcode. The observer is therefore added only once.
        if (workflowModel.detectedBarcode.hasObservers()) return
        workflowModel.detectedBarcode.observe(this, Observer { barcode ->
            if (barcode != null) {
                scanMode = ScanMode.QRCODE
                // The non-null assertion throws if a detected barcode has no raw value.
                scannedQrCode = barcode.rawValue!!
                Log.e("scannedQrCode: ", scannedQrCode)
                Log.e("---------------------: ", "")
                processItem(scannedQrCode)
            }
        })
    }

}
