/*
 * Loads a user's public profile by id through a Requester running UserGetPublic, with the progress
 * indicator shown while the request runs. Unlike the company and workshop fetchers, it never
 * navigates on its own, so the caller must supply a callback.
 */
package com.ixderex.conferencetrackerattendees.fetchers

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.services.actions.user.UserGetPublic
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class UserFetcher(val navigation: MainActivity.Navigation) {

    /**
     * The callback runs only on success. On failure it is never invoked, and the snackbar is the
     * only sign of the error.
     */
    fun fetch(userId: String, callback: (User) -> Unit) {
        Requester(UserGetPublic(userId), object : Requester.RequestListener<UserGetPublic.UserGetPublicResponse> {
            override fun onRequestStart() {
                ProgressUtils.loading(navigation.context)
            }

            override fun onRequestFinish(result: UserGetPublic.UserGetPublicResponse) {
                ProgressUtils.hide()
                callback(result.user)
            }

            override fun onRequestFailed(message: String) {
                ProgressUtils.hide()
                DefaultSnackbar.error(navigation.visibleFragment.view, message)
            }
        }
        ).execute()
    }

}
