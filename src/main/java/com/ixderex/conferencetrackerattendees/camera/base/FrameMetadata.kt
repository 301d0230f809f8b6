package com.ixderex.conferencetrackerattendees.camera.base

/**
 * Describes one preview frame: its size in pixels and the clockwise rotation in degrees (0, 90,
 * 180 or 270) that turns it upright on screen.
 */
class FrameMetadata(val width: Int, val height: Int, val rotation: Int)
