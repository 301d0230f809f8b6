/*
 * Serves as the base profile screen for users with social features. It builds tabs for info, wall,
 * shared files when there are any, subclass extras, and actions when isMe is false, and it puts a
 * bookmark toggle in the options menu. The fragment hands itself to the info tab as its custom
 * content provider, supplying no custom view by default. It also registers as the block action's
 * callback, so that a block status change reloads the actions tab. Tapping the bookmark flips
 * user.isBookmarked, swaps the icon, issues a BookmarkSave request and notifies callback.
 */
package com.ixderex.conferencetrackerattendees.fragments.user

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fragments.ActionsFragment
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.fragments.ResourcesFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.navigation.action.BlockUserAction
import com.ixderex.conferencetrackerattendees.navigation.action.BlockUserActionCallback
import com.ixderex.conferencetrackerattendees.navigation.action.FlagProfileAction
import com.ixderex.conferencetrackerattendees.navigation.action.ScheduleAppointmentAction
import com.ixderex.conferencetrackerattendees.navigation.action.SendMessageAction
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.actions.BookmarkSave
import com.ixderex.conferencetrackerattendees.services.actions.user.UserListFiles

abstract class SocialUserFragment(val user: User) : NavigationFragment(), UserInfoCustomContentProvider, BlockUserActionCallback {
    /**
     * Optional listener told after each bookmark toggle; when it is null, nobody is notified.
     */
    var callback: Callback? = null

    interface Callback {
        fun onUserChanged(user: User)
    }

    override fun title(): String {
        return user.fullName
    }

    override fun onCreateCustomInfoView(inflater: LayoutInflater, container: ViewGroup): View? {
        return null
    }

    override fun onCustomInfoViewCreated(view: View) {
        // nothing
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Without this call the options-menu callbacks are not invoked, so the bookmark item would
        // never appear.
        setHasOptionsMenu(true);
    }

    override fun onCreateTabBarItems(): MutableList<NavigationTabBarItem> {
        val list = mutableListOf<NavigationTabBarItem>()
        val userInfoFragment = UserInfoFragment.newInstance(user)
        // Lets the info tab ask this fragment for extra content through onCreateCustomInfoView,
        // which returns null unless a subclass overrides it.
        userInfoFragment.customContentProvider = this

        list += NavigationTabBarItem(R.string.info_bar_text, R.drawable.info_bar_icon,
                userInfoFragment)

        list += NavigationTabBarItem(R.string.social_wall, R.drawable.social_bar_icon,
                UserWallFragment.newInstance(user))

        // The files tab appears only for a positive count; zero leaves it out.
        if (user.publishedFiles > 0) {
            list += NavigationTabBarItem(R.string.shared_files, R.drawable.gallery_bar_icon,
                    ResourcesFragment.newInstance(user.fullName, null, UserListFiles(user.id)))
        }
        // Subclass tabs go after info, wall and files, and before the actions tab.
        list += extraTabs()

        if (!user.isMe) {
            val blockUserAction = BlockUserAction(user)
            blockUserAction.setCallback(this)

            val actionsFragment = ActionsFragment.newInstanceWithActions(
                    arrayListOf<NavigationAction>(
                            SendMessageAction(user),
                            ScheduleAppointmentAction(user),
                            FlagProfileAction(user),
                            blockUserAction
                    ))

            // Kept so that userBlockStatusChanged can reload it. It is assigned only in this
            // branch, so that method relies on the branch having run.
            this.actionsFragment = actionsFragment

            list += NavigationTabBarItem(R.string.more, R.drawable.more_bar_icon,
                    actionsFragment)
        }
        return list
    }

    private lateinit var actionsFragment: ActionsFragment

    /**
     * Reached through the callback set on BlockUserAction, so the actions list refreshes after a
     * block or unblock.
     */
    override fun userBlockStatusChanged() {
        actionsFragment.reload()
    }

    /**
     * Hook for subclasses to add tabs; the base class adds none.
     */
    open fun extraTabs(): MutableList<NavigationTabBarItem> {
        return mutableListOf()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.social_user_menu, menu)

        val item = menu.findItem(R.id.bookmark)
        item.setIcon(if (user.isBookmarked) R.drawable.bookmark_true else R.drawable.bookmark_false)
        // The flag is flipped first, so the icon, the request and the callback all see the new
        // value. Returning true marks the click as handled.
        item.setOnMenuItemClickListener {
            user.isBookmarked = !user.isBookmarked
            it.setIcon(if (user.isBookmarked) R.drawable.bookmark_true else R.drawable.bookmark_false)

            send()

            callback?.onUserChanged(user)
            true
        }
    }

    private fun send() {
        // Sends the user's id and current isBookmarked value tagged "user"; the outcome is not
        // checked here.
        Requester(BookmarkSave("user", user.id, user.isBookmarked)).execute()
    }
}
