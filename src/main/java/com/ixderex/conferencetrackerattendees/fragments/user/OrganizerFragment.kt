/*
 * Builds the tabbed profile screen for an organizer, titled with the organizer's full name. An
 * info tab is always first. A second, more tab that offers only message sending is added when
 * organizer.isMe is false.
 */
package com.ixderex.conferencetrackerattendees.fragments.user

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fragments.ActionsFragment
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.navigation.action.SendMessageAction

class OrganizerFragment(val organizer: User) : NavigationFragment() {

    companion object {
        fun newInstance(organizer: User): OrganizerFragment {
            return OrganizerFragment(organizer)
        }
    }

    override fun title(): String {
        return organizer.fullName
    }

    override fun onCreateTabBarItems(): MutableList<NavigationTabBarItem> {
        val list = mutableListOf<NavigationTabBarItem>()
        list += NavigationTabBarItem(R.string.info_bar_text, R.drawable.info_bar_icon,
                UserInfoFragment.newInstance(organizer))

        // With isMe true the returned list has one item; otherwise it has two, info then more.
        if (!organizer.isMe) {
            list += NavigationTabBarItem(R.string.more, R.drawable.more_bar_icon,
                    ActionsFragment.newInstanceWithActions(
                            arrayListOf(
                                    SendMessageAction(organizer)
                            )))
        }

        return list
    }

}
