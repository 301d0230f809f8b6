/*
 * Pairs a display name with the Uri of an attached item.
 */
package com.ixderex.conferencetrackerattendees.services.entities

import android.net.Uri

data class AttachmentInfo(val name: String, val uri: Uri)
