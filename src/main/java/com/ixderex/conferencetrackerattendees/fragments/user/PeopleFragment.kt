/*
 * Builds the people screen's tabs: a by-name listing always, then an engagement tab only when the
 * conference setting SocialActivityScoreEnabled is true. The title uses the same string resource
 * as the first tab's label.
 */
package com.ixderex.conferencetrackerattendees.fragments.user

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings

class PeopleFragment : NavigationFragment() {
    companion object {
        fun newInstance(): PeopleFragment {
            return PeopleFragment()
        }
    }

    override fun title(): String {
        return getString(R.string.people_action)
    }

    override fun onCreateTabBarItems(): MutableList<NavigationTabBarItem> {
        val list = mutableListOf<NavigationTabBarItem>()
        list += NavigationTabBarItem(R.string.people_action, R.drawable.people_action,
                PeopleByNameFragment.newInstance())
        // The setting is read when this method runs, not when the fragment is constructed.
        if (ConferenceSettings.getBoolean("SocialActivityScoreEnabled")) {
            list += NavigationTabBarItem(R.string.user_engagement_action, R.drawable.user_engagement_action,
                    UserEngagementFragment.newInstance())
        }
        return list
    }
}
