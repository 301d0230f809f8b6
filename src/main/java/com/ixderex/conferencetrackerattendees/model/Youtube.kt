/*
 * A YouTube social entry: name string, icon and youtube.com/ prefix.
 */
package com.ixderex.conferencetrackerattendees.model

import com.ixderex.conferencetrackerattendees.R

class Youtube(url: String?): SocialNetwork(
    R.string.youtube,
    R.drawable.ic_youtube,
    url, "youtube.com/"
)
