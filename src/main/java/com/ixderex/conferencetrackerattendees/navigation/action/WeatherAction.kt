/*
 * Opens a weather forecast page in an outside app. It appends the given address, as is, to a fixed
 * weather.com URL path and fires an ACTION_VIEW intent through the navigation's context.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import android.content.Intent
import android.net.Uri
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction

class WeatherAction(val address: String) : NavigationAction(
    R.string.weather_action,
    R.drawable.weather_action
) {
    override fun execute(navigation: MainActivity.Navigation) {
        val url = "https://weather.com/weather/tenday/l/$address"
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        navigation.context.startActivity(intent)
    }
}
