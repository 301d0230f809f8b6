/*
 * Defines three scan modes, whose declaration order sets each constant's ordinal.
 */
package com.ixderex.conferencetrackerattendees.activities

enum class ScanMode {
    QRCODE,

    TEXT,

    MANUAL
}
