/*
 * Company screen for sponsors. It keeps the base's null entity name, so no bookmark menu appears.
 */
package com.ixderex.conferencetrackerattendees.fragments.company

import com.ixderex.conferencetrackerattendees.services.entities.Company

class SponsorFragment(exhibitor: Company) : CompanyFragment(exhibitor) {
    companion object {
        fun newInstance(sponsor: Company) : SponsorFragment{
            return SponsorFragment(sponsor)
        }
    }
}
