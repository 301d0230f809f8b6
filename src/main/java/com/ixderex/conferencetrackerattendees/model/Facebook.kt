/*
 * A Facebook social entry: name string, icon and facebook.com/ prefix.
 */
package com.ixderex.conferencetrackerattendees.model

import com.ixderex.conferencetrackerattendees.R

class Facebook(url: String?): SocialNetwork(
    R.string.facebook,
    R.drawable.ic_facebook,
    url, "facebook.com/"
)
