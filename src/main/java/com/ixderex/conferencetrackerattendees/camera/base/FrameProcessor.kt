package com.ixderex.conferencetrackerattendees.camera.base

import java.nio.ByteBuffer

/** An interface to process the images with different vision detectors and custom image models.  */
interface FrameProcessor {
    /** Processes the images with the underlying machine learning models.  */
    fun process(data: ByteBuffer, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay)

    /** Stops the underlying machine learning model and release resources.  */
    fun stop()
}
