/*
 * Shows the logged-in user's avatar and bio, and takes part in account saving through
 * AccountSaving. onCreateView inflates the layout. onViewCreated then binds the views and fills
 * them. Both savingAccount and accountChanged read bioView, so they rely on the binding in
 * onViewCreated having already run.
 */
package com.ixderex.conferencetrackerattendees.fragments.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fragments.account.AccountSaving
import com.ixderex.conferencetrackerattendees.services.actions.account.MySaveProfile
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.views.AvatarImageView

class BioFragment : MainActivity.FragmentBase(), AccountSaving {
    @BindView(R.id.avatar)
    lateinit var avatarView: AvatarImageView
    @BindView(R.id.bio)
    lateinit var bioView: TextView

    /**
     * Read once when the fragment is constructed, so this instance keeps the user that was logged
     * in at that moment.
     */
    val user: User = UserSession.getDefault().loggedUser

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bio_fragment, container, false)
    }

    override fun onViewCreated(view: View) {
        // The binding must come before the next two lines, because avatarView and bioView are
        // lateinit and unset until bound.
        ButterKnife.bind(this, view)

        avatarView.setAvatar(user)
        bioView.text = user.bio
    }

    companion object {
        fun newInstance(): BioFragment {
            return BioFragment()
        }
    }

    override fun savingAccount(account: User, extras: MySaveProfile.Parameters) {
        // Copies whatever text is shown into the account, whether or not it was edited.
        account.bio = bioView.text.toString()
    }

    override fun accountChanged(account: User): Boolean {
        // Compares the stored bio with the shown text, for example a stored "Hi" against a shown
        // "Hi!" gives true.
        return account.bio != bioView.text.toString()
    }
}
