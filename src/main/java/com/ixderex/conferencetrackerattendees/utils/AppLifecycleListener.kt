/*
 * Reacts to lifecycle start and stop events: on start, a logged-in session gets the ad popup
 * scheduled and conference and attending data refreshed; on stop the popup is stopped.
 */
package com.ixderex.conferencetrackerattendees.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.ixderex.conferencetrackerattendees.ads.AdPopupManager
import com.ixderex.conferencetrackerattendees.session.UserSession

class AppLifecycleListener : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        val isLogged = UserSession.getDefault().isLogged
        if (isLogged) {
            if (AdPopupManager.isAvailable) {
                AdPopupManager.schedule()
            }
            ConferenceUtils.update()
            AttendingUtils.update()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        // Stopping does not check login, so a popup scheduled earlier is stopped even if the
        // session logged out in between.
        if (AdPopupManager.isAvailable) {
            AdPopupManager.stop()
        }
    }
}
