package com.ixderex.conferencetrackerattendees.camera.base

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import java.io.IOException
import java.nio.ByteBuffer
import java.util.IdentityHashMap
import kotlin.math.abs

/**
 * Runs the back camera (legacy android.hardware.Camera API) and hands its NV21 preview frames to a
 * FrameProcessor on a background thread. Only the newest frame is kept while the processor is
 * busy, so slow decoding drops frames instead of queueing them.
 */
class CameraSource(private val graphicOverlay: GraphicOverlay) {

    private var camera: Camera? = null

    /**
     * Clockwise degrees from the camera's sensor to the screen; sent with every frame.
     */
    private var rotationDegrees = 0

    /**
     * Size of the running preview; CameraSourcePreview reads it to keep the aspect ratio.
     */
    internal var previewSize: Camera.Size? = null
        private set

    private var processingThread: Thread? = null
    private val processingRunnable = FrameProcessingRunnable()

    private val processorLock = Any()
    private var frameProcessor: FrameProcessor? = null

    /**
     * The camera fills byte arrays it was given; each is wrapped once so the processor gets a
     * ByteBuffer without copying.
     */
    private val bytesToByteBuffer = IdentityHashMap<ByteArray, ByteBuffer>()

    /**
     * Opens the camera and starts the preview on the given surface. Does nothing when already
     * started.
     */
    @Synchronized
    @Throws(IOException::class)
    fun start(surfaceHolder: SurfaceHolder) {
        if (camera != null) return

        camera = createCamera().apply {
            try {
                setPreviewDisplay(surfaceHolder)
                startPreview()
            } catch (e: Exception) {
                this.release()
                throw e
            }
        }

        processingThread = Thread(processingRunnable).apply {
            processingRunnable.setActive(true)
            start()
        }
    }

    /**
     * Stops the preview and closes the camera, which also turns the torch off. The source can be
     * started again.
     */
    @Synchronized
    fun stop() {
        processingRunnable.setActive(false)
        processingThread?.let {
            try {
                // Waits for the frame being processed, so no frame arrives after stop.
                it.join()
            } catch (e: InterruptedException) {
                Log.e(TAG, "Frame processing thread interrupted on stop.")
            }
            processingThread = null
        }

        camera?.let {
            it.stopPreview()
            it.setPreviewCallbackWithBuffer(null)
            try {
                it.setPreviewDisplay(null)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to clear camera preview: $e")
            }
            it.release()
            camera = null
        }

        // The buffers belonged to the closed camera.
        bytesToByteBuffer.clear()
    }

    /**
     * Stops the camera and the processor for good.
     */
    fun release() {
        // Stopped outside processorLock: stop() waits for the processing thread, which may be
        // waiting for that lock.
        stop()
        synchronized(processorLock) {
            frameProcessor?.stop()
        }
    }

    /**
     * Setting the processor already in use keeps it running; a different one replaces and stops
     * the old.
     */
    fun setFrameProcessor(processor: FrameProcessor) {
        synchronized(processorLock) {
            if (frameProcessor !== processor) {
                frameProcessor?.stop()
            }
            frameProcessor = processor
        }
    }

    /**
     * One of Camera.Parameters.FLASH_MODE_*; ignored while the camera is closed.
     */
    fun updateFlashMode(flashMode: String) {
        val camera = camera ?: return
        val parameters = camera.parameters
        parameters.flashMode = flashMode
        camera.parameters = parameters
    }

    @Throws(IOException::class)
    private fun createCamera(): Camera {
        val cameraId = getBackCameraId()
        val camera = Camera.open(cameraId) ?: throw IOException("Could not open camera")
        val parameters = camera.parameters

        val size = selectPreviewSize(parameters)
        previewSize = size
        parameters.setPreviewSize(size.width, size.height)
        parameters.previewFormat = ImageFormat.NV21

        if (parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }

        setRotation(camera, parameters, cameraId)
        camera.parameters = parameters

        camera.setPreviewCallbackWithBuffer { data, _ -> processingRunnable.setNextFrame(data, camera) }

        // Two buffers in turn: the camera fills one while the other is being processed.
        camera.addCallbackBuffer(createPreviewBuffer(size))
        camera.addCallbackBuffer(createPreviewBuffer(size))

        return camera
    }

    private fun getBackCameraId(): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return id
        }
        // Devices without a back camera fall back to the first one.
        return 0
    }

    /**
     * The supported size whose pixel count is closest to 1280 x 720: enough detail for a QR code
     * at arm's length without slowing decoding down.
     */
    private fun selectPreviewSize(parameters: Camera.Parameters): Camera.Size {
        val target = 1280 * 720
        return parameters.supportedPreviewSizes.minByOrNull { abs(it.width * it.height - target) }
            ?: parameters.previewSize
    }

    /**
     * Turns the preview upright for the current display rotation, as the Camera documentation
     * computes it for a back camera.
     */
    private fun setRotation(camera: Camera, parameters: Camera.Parameters, cameraId: Int) {
        val windowManager = graphicOverlay.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }

        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val angle = (info.orientation - degrees + 360) % 360
        rotationDegrees = angle

        camera.setDisplayOrientation(angle)
        parameters.setRotation(angle)
    }

    private fun createPreviewBuffer(size: Camera.Size): ByteArray {
        val bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21)
        // One spare byte, as the camera may write a rounded-up size.
        val bufferSize = (size.width.toLong() * size.height * bitsPerPixel / 8).toInt() + 1
        val byteArray = ByteArray(bufferSize)
        bytesToByteBuffer[byteArray] = ByteBuffer.wrap(byteArray)
        return byteArray
    }

    /**
     * Takes the newest frame from the camera callback and runs the processor on it off the main
     * thread, returning each buffer to the camera when done.
     */
    private inner class FrameProcessingRunnable : Runnable {

        private val lock = Object()
        private var active = true
        private var pendingFrameData: ByteBuffer? = null

        fun setActive(active: Boolean) {
            synchronized(lock) {
                this.active = active
                lock.notifyAll()
            }
        }

        fun setNextFrame(data: ByteArray, camera: Camera) {
            synchronized(lock) {
                // An unprocessed older frame is dropped and its buffer goes straight back.
                pendingFrameData?.let {
                    camera.addCallbackBuffer(it.array())
                    pendingFrameData = null
                }

                val buffer = bytesToByteBuffer[data]
                if (buffer == null) {
                    Log.d(TAG, "Skipping frame: no buffer was made for this data.")
                    return
                }
                pendingFrameData = buffer
                lock.notifyAll()
            }
        }

        override fun run() {
            var data: ByteBuffer?

            while (true) {
                synchronized(lock) {
                    while (active && pendingFrameData == null) {
                        try {
                            lock.wait()
                        } catch (e: InterruptedException) {
                            Log.e(TAG, "Frame processing loop terminated.", e)
                            return
                        }
                    }

                    if (!active) {
                        // Stopping: the camera is closed right after, so the buffer is not
                        // returned.
                        pendingFrameData = null
                        return
                    }

                    data = pendingFrameData
                    pendingFrameData = null
                }

                val frame = data ?: continue
                val size = previewSize ?: continue
                try {
                    synchronized(processorLock) {
                        frameProcessor?.process(frame, FrameMetadata(size.width, size.height, rotationDegrees), graphicOverlay)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Exception thrown from receiver.", e)
                } finally {
                    camera?.addCallbackBuffer(frame.array())
                }
            }
        }
    }

    companion object {
        private const val TAG = "CameraSource"
    }
}
