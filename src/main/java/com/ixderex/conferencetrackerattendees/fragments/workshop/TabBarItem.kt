/*
 * Declares a tab entry that has a string-resource title and a drawable icon, with subclasses
 * defining what selecting it does.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

abstract class TabBarItem(@StringRes val title: Int, @DrawableRes val icon: Int) {
    abstract fun onSelect()
}
