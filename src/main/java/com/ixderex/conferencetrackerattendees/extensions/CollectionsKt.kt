/*
 * Adds list helpers that phrase strings as an English list and flatten nested lists.
 */
@file:JvmName("CollectionsKt")

package com.ixderex.conferencetrackerattendees.extensions

fun List<String>.sentence(): String {
    return when {
        isEmpty() -> ""
        // For example, ["a", "b"] gives "a and b", and a single item comes back alone.
        size <= 2 -> joinToString(" and ")
        else -> dropLast(1).joinToString(", ") + " and " + last()
    }
}

fun <E> List<List<E>>.joined(): List<E> {
    val ret = mutableListOf<E>()
    forEach { ret.addAll(it) }
    return ret
}
