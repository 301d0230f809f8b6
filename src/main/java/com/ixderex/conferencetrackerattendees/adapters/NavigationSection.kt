/*
 * Groups navigation actions under an optional heading for a sectioned list. The secondary
 * constructor resolves a string resource through the application instance, so that instance must
 * already exist.
 */
package com.ixderex.conferencetrackerattendees.adapters

import androidx.annotation.StringRes
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.intrusoft.sectionedrecyclerview.Section

class NavigationSection(private val actions: List<NavigationAction>, val title: String? = null) : Section<NavigationAction> {
    constructor(actions: List<NavigationAction>, @StringRes title: Int) : this(actions, AttendeesApplication.getInstance().getString(title))

    override fun getChildItems(): List<NavigationAction> {
        return actions
    }
}
