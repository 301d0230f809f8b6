/*
 * Edits the attendee's five social network links in a list. At construction it wraps the session
 * user's facebook, linkedin, youtube, twitter and instagram values in SocialNetwork objects. The
 * adapter binds each wrapper to an EditText whose watcher writes typed text back to the wrapper's
 * url. AccountFragment then calls accountChanged to compare those urls with the user and
 * savingAccount to copy them onto the user; the extras parameter is left untouched here.
 */
package com.ixderex.conferencetrackerattendees.fragments.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.model.Facebook
import com.ixderex.conferencetrackerattendees.model.Instagram
import com.ixderex.conferencetrackerattendees.model.LinkedIn
import com.ixderex.conferencetrackerattendees.model.SocialNetwork
import com.ixderex.conferencetrackerattendees.model.Twitter
import com.ixderex.conferencetrackerattendees.model.Youtube
import com.ixderex.conferencetrackerattendees.services.actions.account.MySaveProfile
import com.ixderex.conferencetrackerattendees.session.UserSession

class SocialNetworksFragment : MainActivity.FragmentBase(), AccountSaving {

    companion object {

        fun newInstance(): SocialNetworksFragment {
            return SocialNetworksFragment()
        }

    }

    val account: User

    val facebook: Facebook

    val linkedin: LinkedIn

    val youtube: Youtube

    val twitter: Twitter

    val instagram: Instagram

    val networks: List<SocialNetwork>

    /**
     * Runs at construction, before any view exists, so the wrappers hold the user's values from
     * that moment, and edits stay in the wrappers until savingAccount copies them back.
     */
    init {

        val session = UserSession.getDefault()

        account = session.loggedUser

        facebook = Facebook(account.facebook)
        linkedin = LinkedIn(account.linkedin)
        youtube  = Youtube(account.youtube)
        twitter  = Twitter(account.twitter)
        instagram = Instagram(account.instagram)

        // This order sets the row order, since adapter positions index straight into this list.
        networks = arrayListOf(facebook, linkedin, youtube, twitter, instagram)

    }

    @BindView(R.id.networks)
    lateinit var networksView: RecyclerView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {


        return inflater.inflate(R.layout.social_networks_fragment, container, false)
    }


    /**
     * Binding must come before setupRecycler because networksView is lateinit and is only set by
     * ButterKnife.
     */
    override fun onViewCreated(view: View) {

        ButterKnife.bind(this, view)

        setupRecycler()

    }

    private fun setupRecycler() {

        val layoutManager = LinearLayoutManager(context)

        networksView.layoutManager = layoutManager

        networksView.adapter = NetworksAdapter()

    }

    /**
     * The parameter shadows the account property; all five urls are copied even when unchanged.
     */
    override fun savingAccount(account: User, extras: MySaveProfile.Parameters) {

        account.facebook  = facebook.url
        account.linkedin  = linkedin.url
        account.youtube   = youtube.url
        account.twitter   = twitter.url
        account.instagram = instagram.url

    }

    /**
     * A null url is compared as an empty string, so an empty user field and a null url count as
     * equal: account.twitter "" against twitter.url null gives "" == "", no change. The first
     * differing network returns true.
     */
    override fun accountChanged(account: User): Boolean {

        if (account.facebook != (facebook.url ?: "")) {
            return true
        }

        if (account.linkedin != (linkedin.url ?: "")) {
            return true
        }

        if (account.youtube != (youtube.url ?: "")) {
            return true
        }

        if (account.twitter != (twitter.url ?: "")) {
            return true
        }

        if (account.instagram != (instagram.url ?: "")) {
            return true
        }

        return false

    }

    inner class NetworksAdapter: RecyclerView.Adapter<NetworksAdapter.ViewHolder>() {

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): ViewHolder {

            // create item view
            val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_edit_social_network, parent, false)

            // create item view holder
            return ViewHolder(view)
        }

        /**
         * A recycled holder may still carry the watcher of the row it showed before; removing it
         * before setText stops this row's text from being written into the previous row's network.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val network = networks[position]

            holder.imageView.setImageResource(network.image)

            holder.watcher?.let { holder.profileView.removeTextChangedListener(it) }

            holder.profileView.setText(network.url)

            holder.profileView.hint = network.prefix

            val watcher = object : TextWatcher {

                override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                ) {

                }

                override fun onTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                ) {

                }

                override fun afterTextChanged(editable: Editable?) {

                    // Runs on every keystroke, so accountChanged sees the edit without a save.
                    network.url = editable.toString()

                    updateBottomDescription(holder, network)

                }

            }

            // Kept on the holder so the next bind of this view can detach it.
            holder.watcher = watcher
            holder.profileView.addTextChangedListener(watcher)

            updateBottomDescription(holder, network)

        }

        /**
         * Uses the EditText error popup as a preview of the full link: with a prefix "p/" and text
         * "abc" it shows "p/abc"; empty text clears the popup.
         */
        fun updateBottomDescription(holder: ViewHolder, network: SocialNetwork) {

            if (holder.profileView.text != null && holder.profileView.text.isNotEmpty()) {
                // show error message below the textbox
                // this message will show network url
                holder.profileView.error = network.prefix + holder.profileView.text
            } else {
                holder.profileView.error = null
            }

        }

        /**
         * Always the five networks built in init.
         */
        override fun getItemCount(): Int {
            return networks.size
        }

        inner class ViewHolder(itemView: View)
            : RecyclerView.ViewHolder(itemView) {

            @BindView(R.id.image)
            lateinit var imageView: ImageView

            @BindView(R.id.profile)
            lateinit var profileView: EditText

            /**
             * Null until the first bind, so the first removal is skipped.
             */
            var watcher: TextWatcher? = null

            init {

                ButterKnife.bind(this, itemView)

            }

        }

    }

}
