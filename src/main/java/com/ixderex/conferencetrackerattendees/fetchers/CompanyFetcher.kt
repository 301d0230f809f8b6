/*
 * Loads one company by id through a Requester running a CompanyGet action, and shows a progress
 * indicator from request start until it finishes or fails. On success it either hands the company
 * to the optional callback or pushes a CompanyFragment for it onto the navigation. On failure it
 * hides the progress indicator and shows the error message in a snackbar on the visible fragment's
 * view.
 */
package com.ixderex.conferencetrackerattendees.fetchers

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.fragments.company.CompanyFragment
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyGet
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class CompanyFetcher(val navigation: MainActivity.Navigation) {

    /**
     * Set this before the response arrives to take the result. While it is null, a successful
     * fetch navigates to the company screen instead. It is read when the response comes in, not
     * when fetch is called.
     */
    var callback: ((Company) -> Unit)? = null

    fun fetch(companyId: String) {
        Requester(CompanyGet(companyId), object : Requester.RequestListener<CompanyGet.CompanyGetResponse> {
            override fun onRequestStart() {
                ProgressUtils.loading(navigation.context)
            }

            override fun onRequestFinish(result: CompanyGet.CompanyGetResponse) {
                ProgressUtils.hide()
                if (callback != null) {
                    callback?.invoke(result.company)
                } else {
                    navigation.push(CompanyFragment.newInstance(result.company))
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
