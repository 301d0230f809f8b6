/*
 * Sends the accept-offer request for one company id as soon as execute runs, with no confirmation
 * step first. execute stores navigation before starting the Requester, and the inner listener
 * reads that stored navigation for its progress dialog, success dialog and error snackbar. So
 * execute must run before any listener method can be called.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyAcceptOffer
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.utils.NiceMessage

/**
 * Tells the company that the user takes its offer. Sent as soon as execute runs; success shows a
 * dialog and failure an error snackbar, like RequestCompanyInfoAction.
 */
class CompanyAcceptOfferAction(
    val companyId: String
) : NavigationAction(R.string.company_accept_offer_action, R.drawable.company_accept_offer_action) {

    /**
     * Reading this before execute has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var navigation: MainActivity.Navigation

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation
        Requester(CompanyAcceptOffer(companyId), CompanyAcceptOfferCallback()).execute()
    }

    /**
     * An inner class, so it can reach the outer navigation while the action itself does not
     * implement RequestListener.
     */
    private inner class CompanyAcceptOfferCallback : Requester.RequestListener<Response<*>> {
        override fun onRequestStart() {
            ProgressUtils.show(navigation.context, R.string.submitting, false)
        }

        override fun onRequestFinish(result: Response<*>) {
            // The progress dialog from onRequestStart is hidden on both outcomes before the result
            // is shown.
            ProgressUtils.hide()
            NiceMessage.build(navigation.context, R.drawable.success_dialog_icon)
                .setMessage(R.string.accept_offer_success_message)
                .setPositiveButton(R.string.ok, null).create().show()
        }

        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            DefaultSnackbar.error(navigation.visibleFragment.view, message)
        }
    }
}
