/*
 * Pairs a title and an image with an action; the second constructor takes them from a
 * NavigationAction, whose execute runs only when the action is invoked.
 */
package com.ixderex.conferencetrackerattendees.views

import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction

data class ActionBarItem(val title: String, val image: Int, val action: () -> Unit) {
    constructor(action: NavigationAction, navigation: MainActivity.Navigation) :
            this(action.title, action.icon, { action.execute(navigation) })
}
