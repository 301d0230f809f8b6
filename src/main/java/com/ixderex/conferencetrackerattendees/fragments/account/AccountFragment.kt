/*
 * Shows the logged-in attendee's account as three tabs (profile, social networks, bio) under a
 * navigation bar, with a save item in the options menu. On save, every added tab that implements
 * AccountSaving writes its edits into the session user and into one shared
 * MySaveProfile.Parameters, and a single Requester call sends them. When that request finishes,
 * the session user is stored through the account factory and the profile is requested again. On
 * back, the same tabs are asked whether they differ from the session user, and leaving then waits
 * for a confirmation.
 */
package com.ixderex.conferencetrackerattendees.fragments.account

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.data.factory.Factory
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.fragments.user.BioFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.services.actions.account.MyProfile
import com.ixderex.conferencetrackerattendees.services.actions.account.MySaveProfile
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.utils.NiceMessage

class AccountFragment: NavigationFragment() {

    companion object {

        fun newInstance(): AccountFragment {
            return AccountFragment()
        }

    }


    /**
     * Read once, when the fragment is constructed, so a later settings change only affects new
     * instances; together with allowUpdateAvatar it decides whether the save item is shown.
     */
    private val allowUpdateInfo = ConferenceSettings.getBoolean("AllowAttendeeUpdateInfo")

    private val allowUpdateAvatar = ConferenceSettings.getBoolean("AllowAttendeeUpdateAvatar")

    override fun title(): String {

        val session = UserSession.getDefault()
        val user = session.loggedUser
        // get attendee fullname
        return user.getFullName()

    }

    override fun onViewCreated(view : View) {

        super.onViewCreated(view)

        setHasOptionsMenu(true)

        // The limit of 3 equals the number of tabs built in onCreateTabBarItems; savings() skips
        // any tab fragment that is not currently added.
        setOffscreenPageLimit(3)

    }

    /**
     * The insertion order sets the tab order; tabs whose fragment does not implement AccountSaving
     * are shown but ignored by save() and onBack().
     */
    override fun onCreateTabBarItems() : List<NavigationTabBarItem> {

        val items = ArrayList<NavigationTabBarItem>()

        items.add(
                NavigationTabBarItem(
                        R.string.profile_action, R.drawable.contact_bar_icon, ProfileFragment.newInstance()
                )
        )

        items.add(
                NavigationTabBarItem(
                        R.string.networks_bar_text, R.drawable.networks_bar_icon, SocialNetworksFragment.newInstance()
                )
        )

        items.add(
                NavigationTabBarItem(
                        R.string.bio, R.drawable.bio_bar_icon, BioFragment.newInstance()
                )
        )


        return items

    }

    override fun onCreateOptionsMenu(
            menu: Menu,
            inflater: MenuInflater
    ) {

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.account_menu, menu)

        // find menu items by ids
        val saveMenu = menu.findItem(R.id.save)

        // show the save item only when the attendee may update something
        saveMenu.isVisible = allowUpdateInfo || allowUpdateAvatar

        // set click listener for the save menu item
        saveMenu.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {

            override fun onMenuItemClick(item: MenuItem): Boolean {

                // while the user is typing
                // we do not need to do any actions
                // when user click save
                // we take all updated information
                // and save to back-end

                save()

                return true
            }

        })

    }

    /**
     * The session user object itself is passed to each tab, so its fields change before the
     * request is sent and keep those values even if onRequestFailed runs.
     */
    private fun save() {

        val savings = savings()

        val session = UserSession.getDefault()

        val user = session.loggedUser

        val extras = MySaveProfile.Parameters()

        for (saving in savings) {
            saving.savingAccount(user, extras)
        }

        // The listener shows and hides the progress dialog around this request.
        Requester(MySaveProfile(extras), MySaveProfileCallback()).execute()

    }

    /**
     * Inner class so the callbacks can reach the fragment's context and view.
     */
    private inner class MySaveProfileCallback: Requester.RequestListener<Response<*>> {

        override fun onRequestStart() {
            ProgressUtils.show(context, R.string.saving, false)
        }

        /**
         * Persists the already edited session user locally, then starts MyProfile with no
         * listener, so its result is not handled in this fragment.
         */
        override fun onRequestFinish(result : Response<*>) {

            ProgressUtils.hide()

            val session = UserSession.getDefault()

            val user = session.loggedUser

            val factory = Factory.getInstance()

            factory.getAccountFactory().update(user)

            val request = MyProfile()

            Requester(request).execute()

        }

        /**
         * No rollback happens here: the session user keeps the values the tabs copied in save().
         */
        override fun onRequestFailed(message: String) {

            ProgressUtils.hide()

            DefaultSnackbar.error(view, message)

        }
    }

    /**
     * Returning false stops the back navigation. For example, if the Twitter field was edited from
     * empty to "abc", accountChanged returns true, the dialog opens and false is returned. After a
     * save, the user already holds the edits, so the same check returns true and back proceeds.
     */
    override fun onBack() : Boolean {

        val session = UserSession.getDefault()

        val user = session.loggedUser

        val modified = savings().any { it.accountChanged(user) }

        if (modified) {
            confirmExit()
            return false
        }
        return true


    }

    /**
     * Only the confirming answer leaves the screen, through forceBack; declining keeps the unsaved
     * edits in the tabs.
     */
    private fun confirmExit() {
        // ask user for exiting
        NiceMessage.ask(context, R.string.profile_not_saved_confirmation)
                { _, _ -> navigation.activity.forceBack() }
    }



    /**
     * Collects from the navigation items, so the result follows the tab order and holds only tabs
     * that are added and implement AccountSaving.
     */
    private fun savings(): List<AccountSaving> {

        val savings = ArrayList<AccountSaving>()

        for (fragment in items.map { it.fragment }.filter { it.isAdded }) {
            if (fragment is AccountSaving) {
                savings.add(fragment)
            }
        }

        return savings

    }

}
