/*
 * Pushes a settings screen built as an actions list with one caching section. That section holds a
 * single private action, which clears every cached HTTP response and confirms with a snackbar.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import com.ixderex.commons.services.base.HttpRequestCache
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.NavigationSection
import com.ixderex.conferencetrackerattendees.fragments.ActionsFragment
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class SettingsAction : NavigationAction(R.string.settings_action, R.drawable.settings_action) {
    public override fun execute(navigation: MainActivity.Navigation) {

        val fragment = ActionsFragment.newInstance(
            listOf(
                NavigationSection(
                    listOf(
                        RemoveCacheAction()
                    ),
                    R.string.caching
                )
            )
        ).also {
            // The title is set on the new fragment before it is pushed.
            it.title = navigation.context.getString(R.string.settings_action)
        }
        // PUSH_CLEAR_KEEP_FIRST is the push mode the navigation applies to this screen.
        navigation.push(fragment, MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST)
    }

    /**
     * Private and nested, so it is reachable only through the settings screen built above.
     */
    private class RemoveCacheAction : NavigationAction(R.string.remove_cache_action, R.drawable.remove_cache_action) {
        override fun execute(navigation: MainActivity.Navigation) {
            HttpRequestCache.removeAll()
            // The confirmation appears right after removeAll returns. No result from the cache
            // removal is checked.
            DefaultSnackbar.alert(navigation.visibleFragment.view, R.string.done)
        }
    }
}
