package com.ixderex.conferencetrackerattendees.navigation.action

import android.content.DialogInterface

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.Response
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.user.UserBan
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.utils.NiceMessage

/**
 * Lets a moderator block or unblock a user. Title and icon follow the user's current state, so the
 * constructor gets 0 for both (as ShareQuizAction does).
 */
class BlockUserAction(val user: User) : NavigationAction(0, 0), Requester.RequestListener<Response<*>> {

    private lateinit var navigation: MainActivity.Navigation
    /**
     * Private and set through setCallback, which Kotlin callers call as a method.
     */
    private var callback: BlockUserActionCallback? = null

    fun setCallback(callback: BlockUserActionCallback) {
        this.callback = callback
    }

    /**
     * Starts from the user's state (null counts as not blocked, as in UsersAdapter) and flips after
     * each successful request, so title and icon show what the next tap does.
     */
    private var isBlocked: Boolean = user.isBlocked == true

    override fun getTitle(): String =
            AttendeesApplication.getInstance().getString(if (isBlocked) R.string.unblock_user_action else R.string.block_user_action)

    override fun getIcon(): Int = if (isBlocked) R.drawable.unblock_user_action else R.drawable.block_user_action

    /**
     * Only moderators can ban, the same role that sees the blocked badge.
     */
    override fun isVisible() = UserSession.getDefault().loggedUser.respondsToRole("moderator")

    override fun execute(navigation: MainActivity.Navigation) {
        this.navigation = navigation
        val question = if (isBlocked) R.string.unblock_user_confirmation else R.string.block_user_confirmation
        NiceMessage.ask(
                navigation.context,
                navigation.context.getString(question, user.fullName),
                DialogInterface.OnClickListener { _, _ ->
                    // true asks for user.ban, false for user.unban.
                    Requester(UserBan(user.id, !isBlocked), this).execute()
                }
        )
    }

    override fun onRequestStart() = ProgressUtils.show(navigation.context, R.string.saving, false)

    override fun onRequestFinish(result: Response<*>) {
        ProgressUtils.hide()
        // Flipped only after the server agreed.
        isBlocked = !isBlocked
        callback?.userBlockStatusChanged()
    }

    override fun onRequestFailed(message: String) {
        ProgressUtils.hide()
        DefaultSnackbar.error(navigation.visibleFragment!!.view, message)
    }
}
