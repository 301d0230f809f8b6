package com.ixderex.conferencetrackerattendees.utils

data class AttendingWorkshop(val id: String, val name: String) {
    // Workshops are identified by id only
    override fun equals(other: Any?): Boolean {
        return other is AttendingWorkshop && other.id == id
    }

    /**
     * Must match equals, so only the id is hashed.
     */
    override fun hashCode(): Int = id.hashCode()
}
