/*
 * Contract for account tabs: savingAccount copies edits into the user and parameters, and
 * accountChanged reports unsaved differences.
 */
package com.ixderex.conferencetrackerattendees.fragments.account

import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.services.actions.account.MySaveProfile

interface AccountSaving {

    fun savingAccount(account: User, extras: MySaveProfile.Parameters)

    fun accountChanged(account: User): Boolean

}
