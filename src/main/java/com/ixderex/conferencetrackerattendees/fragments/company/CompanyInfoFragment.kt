package com.ixderex.conferencetrackerattendees.fragments.company

import com.ixderex.conferencetrackerattendees.model.Facebook
import com.ixderex.conferencetrackerattendees.model.Instagram
import com.ixderex.conferencetrackerattendees.model.LinkedIn
import com.ixderex.conferencetrackerattendees.model.SocialNetwork
import com.ixderex.conferencetrackerattendees.model.Twitter
import com.ixderex.conferencetrackerattendees.model.Youtube
import com.ixderex.conferencetrackerattendees.services.entities.Company

/**
 * Links in a fixed order: Facebook, LinkedIn, YouTube, Twitter, Instagram. Networks with a null or
 * empty URL are dropped, so a company with only a Twitter URL yields one item.
 */
fun Company.networks() : List<SocialNetwork>{
    return ArrayList<SocialNetwork>(
            listOf<SocialNetwork>(
                    Facebook(facebookUrl),
                    LinkedIn(linkedinUrl),
                    Youtube(youtubeUrl),
                    Twitter(twitterUrl),
                    Instagram(instagramUrl)
            ).filter {
                !it.url.isNullOrEmpty()
            }
    )
}
