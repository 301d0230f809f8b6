/*
 * Shows a user's avatar, blocked marker, role and description, hiding each optional part when it
 * has nothing to show. init inflates and binds the views that setUser writes, so setUser only
 * works after construction. Avatar taps are passed to the optional userInfoViewAvatarClick
 * listener.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.extensions.getRoleName
import com.ixderex.conferencetrackerattendees.session.UserSession

class UserInfoView @JvmOverloads constructor( context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0) :FrameLayout( context, attrs, defStyleAttr) {

    var userInfoViewAvatarClick: UserInfoViewAvatarClick? =null

    init {
        View.inflate(getContext(), R.layout.user_info_view, this )
        ButterKnife.bind( this )

    }

    fun setUser(user: User) {
        avatarView.setAvatar(user)
        // The blocked marker is shown only to a logged-in moderator; comparing isBlocked with true
        // treats null as not blocked.
        val isModerator = UserSession.getDefault().loggedUser.respondsToRole("moderator");
        blockedView.visibility = if (isModerator && user.isBlocked == true) View.VISIBLE else View.GONE

        // A null or empty role hides the view instead of leaving a blank line.
        if (getRoleName(user).isNullOrEmpty()) {
            roleView.visibility = View.GONE
        }
        else {
            roleView.text = getRoleName(user)
            roleView.visibility = View.VISIBLE
        }
        // A null or empty description likewise hides the occupation line.
        if (user.description.isNullOrEmpty()) {
            occupationView.visibility = View.GONE
        }
        else {
            occupationView.text = user.description
            occupationView.visibility = View.VISIBLE
        }
    }

    @OnClick(R.id.avatar)
    fun avatarPressed() {
        // Does nothing when no listener has been set.
        userInfoViewAvatarClick?.onUserInfoViewAvatarClicked()
    }

    @BindView(R.id.avatar)
    lateinit var avatarView: AvatarImageView

    @BindView(R.id.blocked_indicator_view)
    lateinit var blockedView: View

    @BindView(R.id.role)
    lateinit var roleView: TextView

    @BindView(R.id.occupation)
    lateinit var occupationView: TextView
}
