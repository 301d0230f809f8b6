/*
 * A LinkedIn social entry: name string, icon and linkedin.com/ prefix.
 */
package com.ixderex.conferencetrackerattendees.model

import com.ixderex.conferencetrackerattendees.R

class LinkedIn(url: String?): SocialNetwork(
    R.string.linkedin,
    R.drawable.ic_linkedin,
    url, "linkedin.com/"
)
