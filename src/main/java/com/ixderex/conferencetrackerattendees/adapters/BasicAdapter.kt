/*
 * Generic RecyclerView adapter that shows a list of any type in the shared generic item layout and
 * lets the caller decide how each item fills a row. swapItems replaces the whole list and redraws
 * every row. onBindViewHolder passes each item to the binder lambda and, when a callback is set,
 * makes the row report that item on tap.
 */
package com.ixderex.conferencetrackerattendees.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.views.AvatarImageView

class BasicAdapter<T> : RecyclerView.Adapter<BasicAdapter<T>.ViewHolder>() {
    private var items: List<T> = ArrayList()
    var callback: ((T) -> Unit)? = null
    /**
     * The default binder writes only the item's toString into the title, so avatar and subtitle
     * stay hidden unless a custom binder shows them.
     */
    var binder: (entity: T, holder: ViewHolder) -> Unit = { entity, viewHolder -> viewHolder.titleView.text = "${entity}" }

    fun swapItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.vh_generic_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = items[position]

        binder(entity, holder)

        // Copying the property into a local lets Kotlin smart-cast it, and the listener keeps the
        // callback that was set at bind time.
        val exposed = callback
        if (exposed != null) {
            holder.itemView.setOnClickListener { exposed(entity) }
        }
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.avatar)
        lateinit var avatarView: AvatarImageView
        @BindView(R.id.title)
        lateinit var titleView: TextView
        @BindView(R.id.subtitle)
        lateinit var subtitleView: TextView

        /**
         * Both optional views start hidden, so each binder reveals only what it fills.
         */
        init {
            ButterKnife.bind(this, view)
            avatarView.visibility = View.GONE
            subtitleView.visibility = View.GONE
        }
    }
}
