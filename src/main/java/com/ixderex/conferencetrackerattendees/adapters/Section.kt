/*
 * Pairs a list of cells with an optional title for the sectioned RecyclerView library; the second
 * constructor loads the title from a string resource.
 */
package com.ixderex.conferencetrackerattendees.adapters

import com.ixderex.conferencetrackerattendees.AttendeesApplication

class Section<C>(private val cells: List<C>, val title: String? = null)
    : com.intrusoft.sectionedrecyclerview.Section<C> {

    constructor(cells: List<C>, title: Int) : this(cells, AttendeesApplication.getInstance().getString(title))

    override fun getChildItems(): List<C> = cells
}
