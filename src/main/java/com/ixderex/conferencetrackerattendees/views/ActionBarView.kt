/*
 * A toolbar-style FrameLayout that shows a horizontal list of ActionBarItem entries, each with a
 * title, an icon and a click action. The RecyclerView adapter is created only after the first
 * layout pass that gives the list a positive width, because that width sets every item's size.
 * Until then, assigning actions only stores the list, and the adapter reads it when it is created.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.utils.ScreenUtils
import com.ixderex.conferencetrackerattendees.R

import kotlin.math.max
import kotlin.properties.Delegates

class ActionBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.actions)
    lateinit var actionsView: RecyclerView

    /**
     * Swapping the list rebinds existing items but leaves the adapter's item width alone. Before
     * the adapter exists, the null-safe call does nothing.
     */
    var actions: List<ActionBarItem> by Delegates.observable(arrayListOf()) { _, _, _ ->
        actionsView.adapter?.notifyDataSetChanged()
    }

    /**
     * Inflating must come before binding so the views exist, and binding must come before
     * setupRecycler because actionsView is lateinit.
     */
    init {
        inflate(context, R.layout.action_bar_view, this)
        ButterKnife.bind(this)
        setupRecycler()
    }

    private fun setupRecycler() {
        // The adapter needs the laid-out width to size its items
        actionsView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Width is 0 until measured, so the listener stays registered across layout passes
                // until a positive width appears.
                val layoutWidth = actionsView.width.takeIf { it > 0 }
                layoutWidth?.let {
                    // Removing the listener first means exactly one adapter is created.
                    actionsView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    actionsView.adapter = ActionBarItemAdapter(it)
                }
            }
        })

    }

    inner class ActionBarItemAdapter(layoutWidth: Int) : RecyclerView.Adapter<ActionBarItemAdapter.ViewHolder>() {

        /**
         * Computed once from the width and item count at creation, with a floor of 120 dp. For
         * example, 1080 px and 4 actions give 270 px, raised to the 120 dp value if that is
         * larger. With no actions, the divisor 1 avoids a division by zero.
         */
        private val itemWidth = max(layoutWidth / max(actions.size, 1), ScreenUtils.dpToPx(120))

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.vh_action_bar_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = actions[position]
            // Only items after the first show a divider, so dividers sit between items.
            holder.dividerView.visibility = if (position > 0) View.VISIBLE else View.GONE
            holder.titleView.text = item.title
            holder.imageView.setImageResource(item.image)

            holder.itemView.apply {
                // Inflating with the parent supplies layoutParams, so only the width is overridden
                // here.
                layoutParams = layoutParams.apply { width = itemWidth }
                // The listener is reset on every bind so a recycled view runs the current item's
                // action.
                setOnClickListener { item.action.invoke() }
            }
        }

        override fun getItemCount(): Int = actions.size

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            @BindView(R.id.divider)
            lateinit var dividerView: View

            @BindView(R.id.title)
            lateinit var titleView: TextView

            @BindView(R.id.image)
            lateinit var imageView: ImageView

            init {
                ButterKnife.bind(this, view)
                val color = ContextCompat.getColor(view.context, R.color.navItemColor)
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color))
            }

        }
    }
}
