/*
 * Declares one read-write boolean flag that implementing types expose for bookmark state.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop

interface Bookmarking {
    var bookmark: Boolean
}
