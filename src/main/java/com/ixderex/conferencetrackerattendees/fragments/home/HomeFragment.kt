/*
 * Builds the home screen as a navigation fragment with two tabs, main menu and social wall, and
 * keeps the selected tab across sessions. On view creation it first restores the stored tab index,
 * then registers a listener that stores each new index and sends a settings save request.
 */
package com.ixderex.conferencetrackerattendees.fragments.home

import android.view.View
import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.fragments.user.SocialWallFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.services.actions.user.UserSettingSave
import com.ixderex.conferencetrackerattendees.utils.UserSettings

class HomeFragment : NavigationFragment() {

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // Reads the same "HomeSelectedTab" key the listener below writes.
        setSelectedItem(UserSettings.getInt("HomeSelectedTab"))

        // Remember the chosen tab locally and sync the setting to the server
        setOnChangeSelectedListener {
            UserSettings.setInt("HomeSelectedTab", it)
            Requester(UserSettingSave()).execute()
        }
    }

    override fun onCreateTabBarItems(): List<NavigationTabBarItem> {
        val items = arrayListOf<NavigationTabBarItem>()

        // Insertion order sets tab positions, so a stored index of 0 means main menu and 1 means
        // social wall; reordering would change what saved indices select.
        items.add(NavigationTabBarItem(R.string.main_menu, R.drawable.menu_home_action, MainMenuFragment.newInstance()))
        items.add(NavigationTabBarItem(R.string.social_wall, R.drawable.social_bar_icon, SocialWallFragment.newInstance()))

        return items
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
