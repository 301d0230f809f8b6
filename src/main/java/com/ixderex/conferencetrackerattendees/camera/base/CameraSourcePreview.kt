package com.ixderex.conferencetrackerattendees.camera.base

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import java.io.IOException

/**
 * Shows a CameraSource's preview in a SurfaceView, scaled to fill this view without distortion
 * (the overflow is cropped). The camera starts once both start() was called and the surface
 * exists, whichever comes last.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val surfaceView: SurfaceView = SurfaceView(context).apply {
        holder.addCallback(SurfaceCallback())
        addView(this)
    }

    private var startRequested = false
    private var surfaceAvailable = false
    private var cameraSource: CameraSource? = null

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource) {
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        cameraSource?.stop()
        cameraSource = null
        startRequested = false
    }

    @Throws(IOException::class)
    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            // The preview size is known only now; lay the surface out for it.
            requestLayout()
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val layoutWidth = right - left
        val layoutHeight = bottom - top

        var previewWidth = layoutWidth
        var previewHeight = layoutHeight
        cameraSource?.previewSize?.let { size ->
            // Camera sizes are in landscape; in portrait the frame is turned a quarter.
            if (isPortrait()) {
                previewWidth = size.height
                previewHeight = size.width
            } else {
                previewWidth = size.width
                previewHeight = size.height
            }
        }

        // Scales to cover the whole view, then centres the surface so the crop is even.
        val scale = maxOf(layoutWidth.toFloat() / previewWidth, layoutHeight.toFloat() / previewHeight)
        val childWidth = (previewWidth * scale).toInt()
        val childHeight = (previewHeight * scale).toInt()
        val childLeft = (layoutWidth - childWidth) / 2
        val childTop = (layoutHeight - childHeight) / 2

        for (i in 0 until childCount) {
            getChildAt(i).layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
        }

        try {
            startIfReady()
        } catch (e: IOException) {
            Log.e(TAG, "Could not start camera source.", e)
        }
    }

    private fun isPortrait() =
            context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceAvailable = true
            try {
                startIfReady()
            } catch (e: IOException) {
                Log.e(TAG, "Could not start camera source.", e)
            }
        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            surfaceAvailable = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    }

    companion object {
        private const val TAG = "CameraSourcePreview"
    }
}
