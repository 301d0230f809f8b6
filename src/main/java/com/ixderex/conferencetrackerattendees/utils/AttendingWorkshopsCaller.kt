/*
 * Holds listeners in a list, and call() invokes each one's onWorkshopsChanged in the order they
 * were added; a callback added twice is invoked twice.
 */
package com.ixderex.conferencetrackerattendees.utils

object AttendingWorkshopsCaller {
    private val callbacks: MutableList<Callback> = mutableListOf()

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    fun call() {
        callbacks.forEach { it.onWorkshopsChanged() }
    }

    interface Callback {
        fun onWorkshopsChanged()
    }
}
