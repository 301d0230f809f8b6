/*
 * Builds the tabbed screen for one company and handles its bookmark toggle. onCreateTabBarItems
 * always adds an info tab. It adds a contact tab only when a contact name exists, and a "more" tab
 * holding the actions that the company's flags allow. When the view is created, a traffic log
 * entry is sent. The bookmark menu is turned on only if getBookmarkEntityName returns a name,
 * which the base class never does. A toggle flips the company's flag, swaps the icon, saves the
 * flag remotely and notifies callback.
 */
package com.ixderex.conferencetrackerattendees.fragments.company

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fragments.ActionsFragment
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.navigation.action.FlagProfileAction
import com.ixderex.conferencetrackerattendees.navigation.action.RequestCompanyInfoAction
import com.ixderex.conferencetrackerattendees.navigation.action.ScheduleAppointmentAction
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.BookmarkSave
import com.ixderex.conferencetrackerattendees.services.actions.TrafficLogSave
import com.ixderex.conferencetrackerattendees.services.entities.Company

open class CompanyFragment(val company: Company) : NavigationFragment() {

    companion object {
        fun newInstance(company: Company): CompanyFragment{
            return CompanyFragment(company)
        }
    }

    /**
     * Optional listener that receives the company after each bookmark toggle, with isBookmarked
     * already flipped. This lets a caller refresh its own copy of the state.
     */
    var callback: ((Company) -> Void?)? = null

    override fun title(): String {
        return company.name
    }


    override fun onCreateTabBarItems(): List<NavigationTabBarItem> {
        val tabs = mutableListOf<NavigationTabBarItem>()

        tabs.add(NavigationTabBarItem(
                R.string.info_bar_text,
                R.drawable.info_bar_icon,
                CompanyInfoFragment.newInstance(company)
        ))


        // The contact tab depends only on the contact name. A company with a contact email or
        // phone but no contact name gets no contact tab.
        company.contactFullName.let{
            if(!it.isNullOrEmpty()){
                tabs.add(NavigationTabBarItem(
                        R.string.contact_person,
                        R.drawable.contact_bar_icon,
                        CompanyContactFragment.newInstance(company)
                ))
            }
        }


        // Actions are collected first so that the "more" tab is added only when at least one
        // applies. Example: leads app enabled and exhibitor gives three actions; neither flag
        // gives an empty list and no tab.
        val companyActions = mutableListOf<NavigationAction>()
        if(company.isLeadsAppEnabled){
            companyActions.addAll(
                    arrayListOf(
                            ScheduleAppointmentAction(company),
                            RequestCompanyInfoAction(company)
                    )
            )
        }

        if(company.isExhibitor){
            companyActions.add(
                    FlagProfileAction(company)
            )
        }

        if(companyActions.isNotEmpty()){
            tabs.add(NavigationTabBarItem(
                    R.string.more,
                    R.drawable.more_bar_icon,
                    ActionsFragment.newInstanceWithActions(companyActions)
            ))
        }

        return tabs
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        sendViewed()
        // The base returns null, so the bookmark menu appears only in subclasses that override the
        // entity name, such as ExhibitorFragment.
        if(getBookmarkEntityName() != null) {
            setHasOptionsMenu(true)
        }
    }

    private fun sendViewed(){
        Requester(TrafficLogSave(TrafficLogSave.Type.exhibitor, company.id)).execute()
    }


   //////////////////////
   // Bookmarking
   //////////////////////


   override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.company_menu, menu)
       menu.findItem(R.id.bookmark).apply {
           setIcon(if(company.isBookmarked) R.drawable.bookmark_true
                  else R.drawable.bookmark_false)
           setOnMenuItemClickListener (object
               : MenuItem.OnMenuItemClickListener{
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        // The local flag is flipped before the request is sent. The icon and
                        // callback therefore show the new state without waiting for the server.
                        company.isBookmarked = !company.isBookmarked
                        item.setIcon(if(company.isBookmarked) R.drawable.bookmark_true
                                else R.drawable.bookmark_false)
                        send()
                        callback?.invoke(company)
                        return true
                    }
                }
           )
       }

   }


    /**
     * Saves the flag as it stands after the toggle, tagged with the entity name. It is reached
     * only from the menu, which exists only when that name is non-null.
     */
    private fun send(){
        Requester(
            BookmarkSave(
                getBookmarkEntityName(),
                company.id,
                company.isBookmarked)
        ).execute()
    }

    /**
     * Subclasses override this to enable bookmarking. Returning null keeps the options menu off.
     */
    open fun getBookmarkEntityName(): String? {
       return null
    }
}
