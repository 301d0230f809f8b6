/*
 * Helpers for UserInfoFragment: one maps an avatar URL to its larger size, the other builds the
 * user's social network links.
 */
@file:JvmName("UserInfoFragmentKt")

package com.ixderex.conferencetrackerattendees.fragments.user

import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.model.Facebook
import com.ixderex.conferencetrackerattendees.model.Instagram
import com.ixderex.conferencetrackerattendees.model.LinkedIn
import com.ixderex.conferencetrackerattendees.model.SocialNetwork
import com.ixderex.conferencetrackerattendees.model.Twitter
import com.ixderex.conferencetrackerattendees.model.Youtube

/**
 * Replaces every occurrence; for example, "a_200.jpg" becomes "a_600.jpg", and strings without
 * "200.jpg" are returned unchanged.
 */
fun String.bigger(): String = replace("200.jpg", "600.jpg")

fun networks(user: User) : List<SocialNetwork> {
    val networks: MutableList<SocialNetwork> = mutableListOf(
            Facebook(user.facebookUrl),
            LinkedIn(user.linkedinUrl),
            Youtube(user.youtubeUrl),
            Twitter(user.twitterUrl),
            Instagram(user.instagramUrl))
    // The filter keeps the fixed order; for example, if only Twitter and LinkedIn are set, the
    // result is [LinkedIn, Twitter].
    return networks.filter { !it.url.isNullOrEmpty() }.toList()
}
