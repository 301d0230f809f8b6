package com.ixderex.conferencetrackerattendees.camera

import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ixderex.conferencetrackerattendees.camera.base.FrameMetadata
import com.ixderex.conferencetrackerattendees.camera.base.FrameProcessor
import com.ixderex.conferencetrackerattendees.camera.base.GraphicOverlay
import com.ixderex.conferencetrackerattendees.camera.base.ScopedExecutor
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/**
 * Decodes QR codes from NV21 preview frames with ZXing and reports the first one found to the
 * WorkflowModel, on the main thread.
 */
class BarcodeProcessor(
    graphicOverlay: GraphicOverlay,
    private val workflowModel: WorkflowModel
) : FrameProcessor {

    private val reader = QRCodeReader()

    /**
     * Hands results to the main thread; stop() shuts it so no result arrives afterwards.
     */
    private val executor = ScopedExecutor(Executor { it.run() })

    /**
     * Runs on the camera's processing thread.
     */
    override fun process(data: ByteBuffer, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay) {
        val text = decode(data, frameMetadata) ?: return
        executor.execute { onDetected(text) }
    }

    override fun stop() {
        executor.shutdown()
    }

    /**
     * The luminance (Y) plane is the first width x height bytes of an NV21 frame, which is all the
     * reader needs. QR codes decode in any orientation, so the frame is not rotated.
     */
    private fun decode(data: ByteBuffer, frameMetadata: FrameMetadata): String? {
        val bytes = if (data.hasArray()) data.array() else ByteArray(data.remaining()).also { data.duplicate().get(it) }
        val width = frameMetadata.width
        val height = frameMetadata.height
        val source = PlanarYUVLuminanceSource(bytes, width, height, 0, 0, width, height, false)
        return try {
            reader.decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            // No readable code in this frame.
            null
        } finally {
            reader.reset()
        }
    }

    /**
     * Frames decoded before the preview stopped can still arrive; only the first result while the
     * camera is live counts. The activity freezes the camera as soon as it sees the result.
     */
    private fun onDetected(text: String) {
        if (!workflowModel.isCameraLive()) return
        workflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTED)
        workflowModel.detectedBarcode.value = Barcode(text)
        // Observers got the code synchronously above. Clearing it keeps an observer that becomes
        // active again later (as on every resume) from receiving the same code again.
        workflowModel.detectedBarcode.value = null
    }
}
