/*
 * Wraps an optional prize as a wheel entry, labelled with the capitalized prize title or the
 * good_luck string when there is none.
 */
package com.ixderex.conferencetrackerattendees.fragments.prize

import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.Prize
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator
import com.ixderex.conferencetrackerattendees.views.wheel.WheelItem

/**
 * Only prize is a data class property, so equals and hashCode ignore the color and label.
 */
data class PrizeWheelItem constructor(
    val prize: Prize?
) : WheelItem(
    ColorGenerator.MATERIAL.getRandomColor(),
    prize?.title?.capitalizeWords()
        ?: AttendeesApplication.getInstance().getString(R.string.good_luck)
)
