@file:JvmName("UserRoleNameKt")

package com.ixderex.conferencetrackerattendees.extensions

import com.ixderex.conferencetrackerattendees.data.entities.User

/**
 * Plain-call form of User.roleName for Kotlin callers that write getRoleName(user). Lives in its
 * own file so its facade does not clash with UserKt's getRoleName(User).
 */
fun getRoleName(user: User): String? = user.roleName
