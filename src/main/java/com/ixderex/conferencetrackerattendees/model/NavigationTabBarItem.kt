/*
 * One navigation bar tab: title string, icon, the fragment it holds, and a mutable badge flag that
 * is off by default.
 */
package com.ixderex.conferencetrackerattendees.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixderex.conferencetrackerattendees.activities.MainActivity

class NavigationTabBarItem(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val fragment: MainActivity.FragmentBase,

    var badge: Boolean = false
)
