/*
 * An Instagram social entry: name string, icon and @ prefix.
 */
package com.ixderex.conferencetrackerattendees.model

import com.ixderex.conferencetrackerattendees.R

class Instagram(url: String?): SocialNetwork(
    R.string.instagram,
    R.drawable.ic_instagram,
    url, "@"
)
