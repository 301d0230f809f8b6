package com.ixderex.conferencetrackerattendees.fragments.company

import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.services.entities.Media

val Company.multimedia : List<Media>
    get() {
        val content = files.toMutableList()
        // Promotional content, when present, goes first. Only media of type 1 or 2 are kept.
        promotionalContent?.let { content.add(0, it) }
        return content.filter { it.type == 1 || it.type == 2 }

    }
