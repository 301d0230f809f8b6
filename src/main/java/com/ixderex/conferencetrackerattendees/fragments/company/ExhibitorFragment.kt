/*
 * Company screen for exhibitors. Returning "exhibitor" as the entity name turns on the bookmark
 * menu that CompanyFragment otherwise leaves off.
 */
package com.ixderex.conferencetrackerattendees.fragments.company

import com.ixderex.conferencetrackerattendees.services.entities.Company

class ExhibitorFragment(exhibitor: Company) : CompanyFragment(exhibitor) {

    override fun getBookmarkEntityName() : String? {
        return "exhibitor"
    }

    companion object {
        fun newInstance(exhibitor: Company) : ExhibitorFragment{
            return ExhibitorFragment(exhibitor)
        }
    }
}
