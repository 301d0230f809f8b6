/*
 * Paginated list adapter that renders each Company through a CompanyView in its own row layout.
 * Binding reads the company from the base adapter's items, loads it into the view and sets the
 * bookmark display from showBookmark. A change to showBookmark reaches only rows bound after the
 * change.
 */
package com.ixderex.conferencetrackerattendees.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.views.CompanyView
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView

class CompanyAdapter : PaginatedRecyclerView.Adapter<Company, CompanyAdapter.ViewHolder>() {
    private var callback: ((Company) -> Unit)? = null
    var showBookmark: Boolean = true

    fun setCallback(callback: (Company) -> Unit) {
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_company_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val company = this.items[position]

        holder.companyView.let {
            // The listener is attached only if a callback existed at bind time, but it reads
            // callback again on each click, so a later setCallback reaches rows that already
            // listen.
            if (callback != null) {
                it.setOnClickListener {
                    callback?.invoke(company)
                }
            }

            it.load(company)
            it.showBookmark(showBookmark)
        }
    }

    inner class ViewHolder(view: View?) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view!!) {
        @BindView(R.id.company)
        lateinit var companyView: CompanyView

        init {
            ButterKnife.bind(this, view!!)
        }
    }
}
