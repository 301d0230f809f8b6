/*
 * Shows a row of social network buttons, each opening its network's URL through an ACTION_VIEW
 * intent. Assigning networks calls reload, which sets a new grid layout manager and a fresh
 * adapter. The adapter holds no copy of the list; it reads the outer networks property on every
 * count and bind. The layout is inflated and networksView bound in init, before any later
 * assignment can call reload.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.model.SocialNetwork
import kotlin.properties.Delegates

class SocialNetworksView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Every assignment calls reload, even one with an equal list; the initial empty list does not.
     */
    var networks: List<SocialNetwork> by Delegates.observable(ArrayList<SocialNetwork>(), { _, _, _ ->
        reload()
    })

    /**
     * networksView is lateinit and is only bound here, so reload fails if it runs before this
     * block.
     */
    init {
        View.inflate(getContext(), R.layout.social_networks_view, this)
        ButterKnife.bind(this)
    }

    @BindView(R.id.networks_view)
    lateinit var networksView: RecyclerView

    fun reload() {
        // One column per network; a grid needs at least one column
        networksView.layoutManager = GridLayoutManager(context, maxOf(networks.size, 1))
        // A new adapter is built on each reload rather than notifying the old one; with three
        // networks the grid shows three columns in one row.
        networksView.adapter = NetworksAdapter()
    }

    inner class NetworksAdapter: RecyclerView.Adapter<NetworksAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworksAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_social_network, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = networks.size

        override fun onBindViewHolder(holder: NetworksAdapter.ViewHolder, position: Int) {
            val network = networks[position]
            val networkView = holder.networkView
            networkView.setImageResource(network.image)
            // The listener is set again on each bind because holders are recycled, and it captures
            // the URL of this position's network.
            holder.itemView.setOnClickListener({
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(network.url))
                context.startActivity(intent)
            })
        }

        inner class ViewHolder: RecyclerView.ViewHolder {
            constructor(view: View): super(view) {
                // Binds networkView from the item layout so onBindViewHolder can set its image.
                ButterKnife.bind(this, view)
            }

            @BindView(R.id.network)
            lateinit var networkView: ImageButton
        }
    }


}
