/*
 * Shows navigation actions in a sectioned RecyclerView list, with an optional header for each
 * section and grouped backgrounds around each section's rows. The factory functions first drop
 * invisible actions and any section left empty. The library adapter then asks for section and
 * child holders and binds them. Tapping a row reports its action through callback.
 */
package com.ixderex.conferencetrackerattendees.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter

class ActionsAdapter private constructor(val context: Context, val sections: List<NavigationSection>) :
        SectionRecyclerViewAdapter<NavigationSection, NavigationAction, ActionsAdapter.SectionHolder, ActionsAdapter.ActionHolder>(context, sections) {

    /**
     * Read each time a row is bound, so it must be set before binding. Rows bound while it is null
     * get no click listener.
     */
    var callback: ((NavigationAction) -> Unit)? = null

    override fun onCreateSectionViewHolder(viewGroup: ViewGroup, viewType: Int): SectionHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.vh_action_section_item, viewGroup, false)
        return SectionHolder(view)
    }

    override fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int): ActionHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.vh_action_item, viewGroup, false)
        return ActionHolder(view)
    }

    override fun onBindSectionViewHolder(holder: SectionHolder, position: Int, section: NavigationSection) {
        holder.titleView.text = section.title ?: ""
        if (!section.title.isNullOrBlank()) {
            holder.titleView.visibility = View.VISIBLE
        } else {
            // An untitled first section takes no space, while later untitled sections keep the
            // header's height as a gap between groups.
            holder.titleView.visibility = if (position == 0) View.GONE else View.INVISIBLE
        }
    }

    override fun onBindChildViewHolder(holder: ActionHolder, sectionIndex: Int, cell: Int, action: NavigationAction) {
        holder.iconView.setImageResource(action.icon)
        holder.textView.text = action.title
        callback?.let { cb ->
            holder.contentView.setOnClickListener { cb(action) }
        }
        // The background and divider depend on the row's place in its section. In a 3-row section,
        // row 0 gets the top background with a divider, row 1 plain white with a divider, and row
        // 2 the bottom background without one. A lone row gets the combined top-bottom background
        // and no divider.
        val size = sections[sectionIndex].childItems.size
        if (cell == 0 && size == 1) {
            holder.dividerView.visibility = View.GONE
            holder.itemView.setBackgroundResource(R.drawable.action_top_bottom_background)
        } else if (cell < size - 1) {
            holder.dividerView.visibility = View.VISIBLE
            if (cell == 0) {
                holder.itemView.setBackgroundResource(R.drawable.action_top_background)
            } else {
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
        } else {
            holder.itemView.setBackgroundResource(R.drawable.action_bottom_background)
            holder.dividerView.visibility = View.GONE
        }
    }

    class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            ButterKnife.bind(this, view)
        }

        @BindView(R.id.title)
        lateinit var titleView: TextView
    }

    class ActionHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            ButterKnife.bind(this, view)
        }

        @BindView(R.id.content)
        lateinit var contentView: View

        @BindView(R.id.divider)
        lateinit var dividerView: View

        @BindView(R.id.icon)
        lateinit var iconView: ImageView

        @BindView(R.id.text)
        lateinit var textView: TextView
    }


    companion object {
        /**
         * The private constructor makes these factories the only way in, so every adapter is built
         * from filtered sections.
         */
        fun withSections(context: Context, sections: List<NavigationSection>) = ActionsAdapter(context, sections.filterVisible())

        /**
         * Wraps the plain list into a single section built from the actions alone.
         */
        fun withActions(context: Context, actions: List<NavigationAction>) = ActionsAdapter(context, arrayListOf(NavigationSection(actions)).filterVisible())
    }
}

/**
 * Rebuilds each section with only its visible actions and its original title. Sections with no
 * visible actions are left out, so input where every action is hidden gives an empty list.
 */
private fun List<NavigationSection>.filterVisible(): List<NavigationSection> {
    val list = ArrayList<NavigationSection>()
    for (section in this) {
        val newItems: List<NavigationAction> = section.childItems.filter { action -> action.isVisible }
        if (newItems.isNotEmpty()) {
            list.add(NavigationSection(newItems, section.title))
        }
    }
    return list
}
