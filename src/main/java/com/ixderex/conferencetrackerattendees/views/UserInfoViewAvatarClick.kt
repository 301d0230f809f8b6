/*
 * Callback that UserInfoView calls when its avatar is tapped.
 */
package com.ixderex.conferencetrackerattendees.views

interface UserInfoViewAvatarClick {
    fun onUserInfoViewAvatarClicked()
}
