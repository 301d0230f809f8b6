/*
 * Reports a user or company profile as inappropriate from the navigation menu. Each constructor
 * reduces its source object to an Entity holding a kind tag, an id and a display name. execute
 * later shows a confirmation that includes that name. On confirmation it sends a
 * ProfileReportAbuse request built from the tag and id, then shows a done notice.
 */
package com.ixderex.conferencetrackerattendees.navigation.action

import android.content.DialogInterface

import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.user.ProfileReportAbuse
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.utils.NiceMessage

class FlagProfileAction : NavigationAction {
    /**
     * Set by whichever constructor runs, so it is initialized before execute can read it.
     */
    private lateinit var entity: Entity

    constructor(user: User) : super(R.string.flag_profile_action, R.drawable.flag_profile_action) {
        entity = Entity("user", user.id, user.firstName)
    }

    constructor(exhibitor: Company) : super(R.string.flag_profile_action, R.drawable.flag_profile_action) {
        entity = Entity("company", exhibitor.id, exhibitor.name)
    }

    /*
        Definition
     */

    private data class Entity(
            val context: String,
            val id: String,
            val name: String
    )

    /*
        Execution
     */

    override fun execute(navigation: MainActivity.Navigation) = NiceMessage.ask(
            navigation.context,
            navigation.context.getString(R.string.report_profile_inappropriate, entity.name),
            DialogInterface.OnClickListener { _, _ ->
                Requester(ProfileReportAbuse(entity.context, entity.id)).execute()
                /**
                 * Shown as soon as the request is started, not after it completes. The visible
                 * fragment must be non-null here or the !! throws.
                 */
                DefaultSnackbar.alert(navigation.visibleFragment!!.view, R.string.done)
            }
    )
}
