/*
 * A pair of hooks for a custom info section: one builds the view, the other receives it.
 */
package com.ixderex.conferencetrackerattendees.fragments.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface UserInfoCustomContentProvider {
    fun onCreateCustomInfoView(inflater: LayoutInflater, container: ViewGroup): View?
    fun onCustomInfoViewCreated(view: View)
}
