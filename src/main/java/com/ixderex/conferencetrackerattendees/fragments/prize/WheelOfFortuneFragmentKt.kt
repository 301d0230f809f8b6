/*
 * Builds the wheel's slices by placing prizes at random, and capitalizes each word in a string.
 */
@file:JvmName("WheelOfFortuneFragmentKt")

package com.ixderex.conferencetrackerattendees.fragments.prize

import com.ixderex.conferencetrackerattendees.services.entities.WheelOfFortune

import java.util.Locale

import kotlin.random.Random

// Places each available prize in a random free cell; the remaining cells become empty slices
internal fun WheelOfFortune.createSlices(): List<PrizeWheelItem> {
    // Starts with one null entry per cell; each null marks a free slot.
    val slices = arrayOfNulls<PrizeWheelItem>(cells).toMutableList()

    for (prizeStock in prizes.filter { it.available }) {
        var space = Random.nextInt(cells)

        // Draws again until it finds a free cell. For example, 6 cells with 2 available prizes
        // give 2 prize slices and 4 empty ones.
        while (slices[space] != null) {
            space = Random.nextInt(cells)
        }

        slices[space] = PrizeWheelItem(prizeStock.prize)
    }

    return slices.map { it ?: PrizeWheelItem(null) }
}

/**
 * Splits only on single spaces, so runs of spaces keep their empty pieces.
 */
internal fun String.capitalizeWords(): String =
    split(" ").joinToString(" ") { it.capitalize(Locale.getDefault()) }
