/*
 * Shows one user's profile: it inflates a layout, binds its views with ButterKnife, then fills
 * each section from the User or hides that section's container when the data is missing. Avatar
 * taps come back through UserInfoViewAvatarClick. If the logged-in user is a moderator, a
 * confirmation leads to deletePhoto, which sends UserRemovePhoto and clears the photo locally.
 * Otherwise the larger image is opened. customContentProvider is read only once, in onViewCreated,
 * so it must be set before then to add a custom section.
 */
package com.ixderex.conferencetrackerattendees.fragments.user

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fetchers.CompanyFetcher
import com.ixderex.conferencetrackerattendees.model.SocialNetwork
import com.ixderex.conferencetrackerattendees.services.actions.user.UserRemovePhoto
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.NiceMessage
import com.ixderex.conferencetrackerattendees.utils.RemoteResourceViewer
import com.ixderex.conferencetrackerattendees.views.CompanyView
import com.ixderex.conferencetrackerattendees.views.SocialNetworksView
import com.ixderex.conferencetrackerattendees.views.UserInfoView
import com.ixderex.conferencetrackerattendees.views.UserInfoViewAvatarClick

/**
 * Holds the user for the fragment's lifetime; deletePhoto sets this instance's photo to null, and
 * the view is re-bound from it.
 */
class UserInfoFragment(val user: User) : MainActivity.FragmentBase(), UserInfoViewAvatarClick {

    /* User info view */
    @BindView(R.id.user_info)
    lateinit var userInfoView: UserInfoView

    /* Ranking */
    @BindView(R.id.ranking_container)
    lateinit var rankingContainerView: View

    @BindView(R.id.ranking)
    lateinit var rankingView: TextView

    /* Email container */
    @BindView(R.id.email_container)
    lateinit var emailContainerView: View

    /* Email */
    @BindView(R.id.email)
    lateinit var emailView: TextView

    /* Phone container */
    @BindView(R.id.phone_container)
    lateinit var phoneContainerView: View

    /* Phone */
    @BindView(R.id.phone)
    lateinit var phoneView: TextView

    /* Social networks container */
    @BindView(R.id.networks_container)
    lateinit var networksContainerView: View

    /* Social networks */
    @BindView(R.id.networks)
    lateinit var networksView: SocialNetworksView

    /* Company container */
    @BindView(R.id.company_container)
    lateinit var companyContainerView: View

    /* Company */
    @BindView(R.id.company)
    lateinit var companyView: CompanyView

    /* Custom content */
    @BindView(R.id.custom_content)
    lateinit var customContentView: FrameLayout

    /* Bio container */
    @BindView(R.id.bio_container)
    lateinit var bioContainerView: View

    /* Bio */
    @BindView(R.id.bio)
    lateinit var bioView: TextView

    /**
     * Optional hook for an extra section; assigning it after onViewCreated has no effect on the
     * shown view.
     */
    var customContentProvider: UserInfoCustomContentProvider? = null

    override fun title(): String = user.fullName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.user_info_fragment, container, false)
    }

    override fun onViewCreated(view: View) {
        // Must run first: every lateinit view below is only assigned here, and reading one earlier
        // throws UninitializedPropertyAccessException.
        ButterKnife.bind(this, view)

        /* Set user info view: avatar and name */
        userInfoView.setUser(user)
        // Routes avatar taps to onUserInfoViewAvatarClicked below.
        userInfoView.userInfoViewAvatarClick = this

        /* Ranking */
        if (user.score > 0) {
            // Only a positive score shows the row; for example, a score of 0 hides it whatever the
            // rank is.
            rankingView.text = getString(R.string.rank_n_n_points, user.rank, user.score)
        } else {
            rankingContainerView.visibility = View.GONE
        }

        /* Email */
        if (!user.email.isNullOrEmpty()) {
            // Null and empty strings both hide the row; the phone and bio sections follow the same
            // rule.
            emailView.text = user.email
        } else {
            emailContainerView.visibility = View.GONE
        }

        /* Phone */
        if (!user.phoneNumber.isNullOrEmpty()) {
            phoneView.text = user.phoneNumber
        } else {
            phoneContainerView.visibility = View.GONE
        }

        /* Social networks */
        val networks: List<SocialNetwork> = networks(user)
        // networks() has already dropped entries without a URL, so an empty list means none of the
        // five links is set.
        if (networks.isNotEmpty()) {
            networksView.networks = networks
        } else {
            networksContainerView.visibility = View.GONE
        }

        /* Company */
        if (user.company != null) {

            /* Set company */
            val company: Company = user.company
            companyView.load(company)
            companyView.showBookmark(false)

            /* Handle click on it */
            companyView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Navigation is read when the click happens, not when the listener is created.
                    val navigation: MainActivity.Navigation = this@UserInfoFragment.navigation
                    // The company is looked up by id; the data already loaded into companyView is
                    // not reused.
                    CompanyFetcher(navigation).fetch(user.company.id)
                }
            })
        } else {
            companyContainerView.visibility = View.GONE
        }

        /* Custom content */
        var view: View? = null
        val provider = customContentProvider
        if (provider != null) {
            // The provider gets customContentView as the parent; returning null hides the frame.
            view = provider.onCreateCustomInfoView(layoutInflater, customContentView)
        }
        if (view != null) {
            // This fragment never adds the returned view to customContentView itself; it only
            // hands the view back through this second callback.
            customContentProvider?.onCustomInfoViewCreated(view)
        } else {
            customContentView.visibility = View.GONE
        }

        /* Bio */
        if (!user.bio.isNullOrEmpty()) {
            bioView.text = user.bio
        } else {
            bioContainerView.visibility = View.GONE
        }
    }

    override fun onUserInfoViewAvatarClicked() {
        // With no photo there is nothing to show or remove, so the tap is ignored.
        if (user.photo.isNullOrEmpty()) {
            return
        }

        /* Check if it's a moderator; then, the avatar can be deleted (removed)

        It's necessary to:
        1. Remove it on the server
        2. Remove it from user model: user.photo = null

         */
        if (UserSession.getDefault().loggedUser.isModerator) {
            // The check uses the logged-in user's flag, not the flag of the user being viewed.
            askForPhotoRemoving()
        } else {
            /* Just display it */
            RemoteResourceViewer(navigation.activity).apply {
                // Non-moderators see the larger variant produced by bigger().
                setDirectory("avatars")
                show(user.photo.bigger())
            }
        }
    }

    private fun askForPhotoRemoving() {
        // The callback passed to NiceMessage.ask is the only path to deletePhoto.
        NiceMessage.ask(requireContext(), R.string.remove_user_photo_confirmation) { _: DialogInterface?, _: Int ->
            deletePhoto()
        }
    }

    /**
     * After this runs, photo is null, so later avatar taps return early at the empty check.
     */
    private fun deletePhoto() {

        /* 1. Remove it on the server */
        Requester(UserRemovePhoto(user.id)).execute()

        /* 2. Remove it on the client (model) */
        user.photo = null

        /* 3. Reload it (clean view) */
        userInfoView.setUser(user)
    }

    companion object {

        /**
         * Factory that passes the user to the constructor.
         */
        fun newInstance(user: User): UserInfoFragment = UserInfoFragment(user = user)
    }
}
