/*
 * Base social entry: name string, icon, nullable mutable url and fixed prefix.
 */
package com.ixderex.conferencetrackerattendees.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

open class SocialNetwork(
    @StringRes val name: Int,
    @DrawableRes val image: Int,
    var url: String?,
    val prefix: String
)
