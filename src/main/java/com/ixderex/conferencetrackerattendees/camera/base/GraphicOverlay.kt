package com.ixderex.conferencetrackerattendees.camera.base

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Transparent view laid over the camera preview. It takes the screen's taps and is handed to the
 * frame processors as their drawing surface; the barcode processor draws nothing on it.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs)
