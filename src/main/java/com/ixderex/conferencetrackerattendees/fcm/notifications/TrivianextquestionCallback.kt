package com.ixderex.conferencetrackerattendees.fcm.notifications

/**
 * Interface notified when a next-question notification is received
 * */
interface TrivianextquestionCallback {
    fun onReceiveNotification(question: Int)
}
