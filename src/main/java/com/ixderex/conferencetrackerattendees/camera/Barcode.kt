package com.ixderex.conferencetrackerattendees.camera

/**
 * A code found in a camera frame. rawValue is the decoded text.
 */
class Barcode(val rawValue: String?)
