/*
 * Gives an attendee the social profile screen from SocialUserFragment without adding anything of
 * its own.
 */
package com.ixderex.conferencetrackerattendees.fragments.user

import com.ixderex.conferencetrackerattendees.data.entities.User

class AttendeeFragment(user: User) : SocialUserFragment(user) {
    companion object {
        fun newInstance(user: User): AttendeeFragment {
            return AttendeeFragment(user)
        }
    }
}
