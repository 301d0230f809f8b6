/*
 * Builds the tabbed profile screen for a rep, titled with the rep's full name. It always has
 * exactly two tabs: info, then a more tab. The more tab's actions are scheduling an appointment,
 * sending a message and flagging the profile, passed in that order.
 */
package com.ixderex.conferencetrackerattendees.fragments.user

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fragments.ActionsFragment
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.navigation.action.FlagProfileAction
import com.ixderex.conferencetrackerattendees.navigation.action.ScheduleAppointmentAction
import com.ixderex.conferencetrackerattendees.navigation.action.SendMessageAction
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction

class RepFragment(val rep: User) : NavigationFragment() {

    companion object {
        fun newInstance(rep: User): RepFragment {
            return RepFragment(rep)
        }
    }

    override fun title(): String {
        return rep.fullName
    }

    override fun onCreateTabBarItems(): MutableList<NavigationTabBarItem> {
        val list = mutableListOf<NavigationTabBarItem>()
        list += NavigationTabBarItem(R.string.info_bar_text, R.drawable.info_bar_icon,
                UserInfoFragment.newInstance(rep))

        // The explicit NavigationAction type lets three different action classes share one list.
        // SendMessageAction gets a second argument of true here, which the other profile screens
        // in these files leave out.
        list += NavigationTabBarItem(R.string.more, R.drawable.more_bar_icon,
                ActionsFragment.newInstanceWithActions(
                        arrayListOf<NavigationAction>(
                                ScheduleAppointmentAction(rep),
                                SendMessageAction(rep, true),
                                FlagProfileAction(rep))))

        return list
    }
}
