/*
 * Loads one workshop by id through a Requester running WorkshopGet, and shows the progress
 * indicator while the request runs. On success it calls the given callback, or pushes a
 * SessionFragment for the workshop when no callback was passed. On failure it hides the progress
 * indicator and shows the message in a snackbar on the visible fragment's view.
 */
package com.ixderex.conferencetrackerattendees.fetchers

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionFragment
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopGet
import com.ixderex.conferencetrackerattendees.services.entities.Workshop
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class WorkshopFetcher(val navigation: MainActivity.Navigation) {

    /**
     * The callback is passed with each call rather than stored in a field. Leaving it at its
     * default of null makes a successful fetch navigate instead.
     */
    fun fetch(workshopId: String, callback: ((Workshop) -> Unit)? = null) {
        Requester(WorkshopGet(workshopId), object : Requester.RequestListener<WorkshopGet.WorkshopGetResponse> {
            override fun onRequestStart() {
                ProgressUtils.loading(navigation.context)
            }

            override fun onRequestFinish(result: WorkshopGet.WorkshopGetResponse) {
                ProgressUtils.hide()
                // The callback is a parameter that never changes, so once this check passes it is
                // smart-cast to non-null and can be called directly.
                if (callback != null) {
                    callback(result.workshop)
                } else {
                    navigation.push(SessionFragment.newInstance(result.workshop))
                }
            }

            override fun onRequestFailed(message: String) {
                ProgressUtils.hide()
                DefaultSnackbar.error(navigation.visibleFragment.view, message)
            }
        })
                .execute()
    }

}
