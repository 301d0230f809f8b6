/*
 * A Twitter social entry: name string, icon and @ prefix.
 */
package com.ixderex.conferencetrackerattendees.model

import com.ixderex.conferencetrackerattendees.R

class Twitter(url: String?): SocialNetwork(
    R.string.twitter,
    R.drawable.ic_twitter,
    url, "@"
)
