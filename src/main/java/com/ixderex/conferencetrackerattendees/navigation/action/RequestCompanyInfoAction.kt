/*
 * Sends a request for information about a company as soon as the action runs, with no confirmation
 * step. A progress indicator stays up while the request is in flight. Success opens a dialog and
 * failure shows an error snackbar. The private inner listener reads the outer navigation field,
 * which execute stores before the request starts.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.commons.services.base.HttpRequest
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyRequestInfo
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.utils.NiceMessage

class RequestCompanyInfoAction(
    val company: Company
) : NavigationAction(R.string.request_company_info_action, R.drawable.request_company_info_action) {
    /**
     * Set in execute before the request starts, so it is already assigned when the inner listener
     * uses it.
     */
    lateinit var navigation: MainActivity.Navigation

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation
        val request: HttpRequest<Response<*>> = CompanyRequestInfo(company.id)
        // A new listener instance is created for each run. Being an inner class, it sees this
        // action's current navigation.
        Requester(request, CompanyRequestInfoCallback()).execute()
    }

    private inner class CompanyRequestInfoCallback : Requester.RequestListener<Response<*>> {
        override fun onRequestStart() {
            ProgressUtils.show(navigation.context, R.string.submitting, false)
        }

        override fun onRequestFinish(result: Response<*>) {
            ProgressUtils.hide()
            // The success dialog has a single OK button with no handler, so tapping it only closes
            // the dialog.
            NiceMessage.build(navigation.context, R.drawable.success_dialog_icon)
                .setMessage(R.string.request_info_success_message)
                .setPositiveButton(R.string.ok, null).create().show()
        }

        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            DefaultSnackbar.error(navigation.visibleFragment.view, message)
        }
    }
}
