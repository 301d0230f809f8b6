/*
 * Renders lists of Section objects as a grouped RecyclerView, with a header row per section and a
 * cell row per item. Cell text comes from a replaceable binder, and taps report the item to an
 * optional callback. Each cell's background depends on its place in its section, so a group reads
 * as one block. Cell counts are read from the adapter's own copy of the sections.
 */
package com.ixderex.conferencetrackerattendees.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.views.AvatarImageView
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter

open class SectionAdapter<C>(val context: Context, var sections: List<Section<C>> = ArrayList()) : SectionRecyclerViewAdapter<Section<C>, C, SectionAdapter.SectionHolder, SectionAdapter.CellHolder>(context, sections) {

    var callback: ((C) -> Unit)? = null

    /**
     * The default writes the item's toString into the title; a replacement must show the avatar or
     * subtitle itself, because bind() hides both.
     */
    var binder = { any: C, holder: CellHolder -> holder.titleView!!.text = any.toString() }

    override fun onCreateSectionViewHolder(viewGroup: ViewGroup, viewType: Int): SectionAdapter.SectionHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.vh_action_section_item, viewGroup, false)
        return SectionHolder(view)
    }

    override fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int): CellHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.vh_section_cell_item, viewGroup, false)
        val holder = CellHolder(view)
        // Views are bound here rather than in the holder's constructor, which also hides the
        // avatar and subtitle once per new row.
        holder.bind()
        return holder
    }

    override fun onBindSectionViewHolder(holder: SectionHolder, position: Int, section: Section<C>) {
        holder.titleView!!.text = section.title ?: ""
        val nonEmpty = section.title?.isNotBlank() ?: false
        // A blank or missing title hides the header. It is GONE for the first section so no gap
        // sits at the top, and INVISIBLE elsewhere so the space between groups remains.
        holder.titleView!!.visibility = if (nonEmpty) View.VISIBLE else if (position == 0) View.GONE else View.INVISIBLE
    }

    override fun onBindChildViewHolder(holder: CellHolder, section: Int, cell: Int, item: C) {
        binder(item, holder)
        callback?.let {
            holder.contentView!!.setOnClickListener { _ -> it(item) }
        }
        val cells = sections[section].getChildItems().size
        // For three cells, cell 0 gets the top background and a divider, cell 1 plain white with a
        // divider, and cell 2 the bottom background with no divider. A lone cell gets the
        // background with both ends and no divider.
        if (cell == 0 && cells==1) {
            holder.dividerView!!.visibility = View.GONE
            holder.itemView.setBackgroundResource(R.drawable.action_top_bottom_background)
        } else if (cell < cells - 1) {
            holder.dividerView!!.visibility = View.VISIBLE
            if (cell == 0) holder.itemView.setBackgroundResource(R.drawable.action_top_background)
            else holder.itemView.setBackgroundColor(Color.WHITE)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.action_bottom_background)
            holder.dividerView!!.visibility = View.GONE
        }
    }

    override fun notifyDataChanged(sectionItemList: List<Section<C>>) {
        // Copies the incoming list, so later edits to the caller's list do not change the counts
        // read during binding.
        this.sections = sectionItemList.toList()
        super.notifyDataChanged(sectionItemList)
    }


    class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.title)
        lateinit var titleView: TextView

        init {
            ButterKnife.bind(this, view)
        }
    }

    open class CellHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.content)
        lateinit var contentView: View
        @BindView(R.id.avatar)
        lateinit var avatarView: AvatarImageView
        @BindView(R.id.title)
        lateinit var titleView: TextView
        @BindView(R.id.subtitle)
        lateinit var subtitleView: TextView
        @BindView(R.id.divider)
        lateinit var dividerView: View

        fun bind() {
            ButterKnife.bind(this, itemView)
            avatarView!!.visibility = View.GONE
            subtitleView!!.visibility = View.GONE
        }
    }
}
