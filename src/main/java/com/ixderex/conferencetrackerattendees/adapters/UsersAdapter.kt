/*
 * Shows a paged list of User rows on top of PaginatedRecyclerView.Adapter, which supplies the
 * items list read at bind time. Each row shows the avatar, the full name, an optional description,
 * a blocked marker and, when allowed, a bookmark button. Pressing the bookmark flips the user's
 * isBookmarked flag in place, swaps the icon and sends a BookmarkSave request through Requester.
 * Row taps go to the optional Callback.
 */
package com.ixderex.conferencetrackerattendees.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.services.actions.BookmarkSave
import com.ixderex.conferencetrackerattendees.views.AvatarImageView
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView

class UsersAdapter : PaginatedRecyclerView.Adapter<User, UsersAdapter.ViewHolder>() {

    interface Callback {
        fun onUserClick(user: User)
    }

    /**
     * While this is null, rows get no click listener at bind time.
     */
    var callback: Callback? = null
    var showBookmark = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.user_item,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The user is captured here, so both click listeners act on the user bound at this moment.
        val user = items[position]
        if (callback != null) {
            holder.itemView.setOnClickListener {
                callback!!.onUserClick(user)
            }
        }
        holder.avatar.setAvatar(user)
        holder.name.text = user.fullName

        val description = user.description

        holder.description.text = description
        // A null or empty description hides the view, so no blank line takes up space.
        holder.description.visibility =
            if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE
        // The button shows only when the bookmark state is known (non-null) and showBookmark is
        // true. Otherwise it is hidden and no listener is set at this bind.
        if (null != user.isBookmarked && showBookmark) {
            holder.bookmark.visibility = View.VISIBLE
            setBookmarked(user, holder.bookmark, user.isBookmarked!!)
            holder.bookmark.setOnClickListener {
                setBookmarked(
                    user,
                    holder.bookmark,
                    !user.isBookmarked!!
                )
                send(user) // to server
            }
        } else {
            holder.bookmark.visibility = View.GONE
        }
        // Both null and false count as not blocked and hide the marker.
        holder.blockedView.visibility = if (user.isBlocked == null || !user.isBlocked!!) View.GONE else View.VISIBLE
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.avatar)
        lateinit var avatar: AvatarImageView
        @BindView(R.id.name)
        lateinit var name: TextView
        @BindView(R.id.description)
        lateinit var description: TextView
        @BindView(R.id.bookmark)
        lateinit var bookmark: ImageButton
        @BindView(R.id.blocked_indicator_view)
        lateinit var blockedView: ImageView

        init {
            ButterKnife.bind(this, view)
        }
    }

    private fun setBookmarked(user: User, button: ImageButton, bookmark: Boolean) {
        // Mutates the user so the state survives rebinding. The !! below reads back the value just
        // stored, so it is non-null here.
        user.isBookmarked = bookmark
        val resId =
            if (user.isBookmarked!!) R.drawable.bookmark_true_blue else R.drawable.bookmark_false_blue
        button.setImageResource(resId)
    }

    private fun send(user: User) {
        val request =
            BookmarkSave("user", user.id, java.lang.Boolean.valueOf(user.isBookmarked!!))
        val requester = Requester(request)
        requester.execute()
    }
}
