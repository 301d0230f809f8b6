package com.ixderex.conferencetrackerattendees.fragments.company

import com.ixderex.conferencetrackerattendees.extensions.joined
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.services.entities.Sponsorship

import java.util.SortedMap

/**
 * Distinct categories across all companies in sorted order. A category shared by several companies
 * appears once.
 */
fun List<Company>.categories() : List<String> {
    return HashSet<String>(
            this.map { it.categories }.joined()
    ).sorted()
}

fun MutableList<Company>.groupBySponsorship() : SortedMap<Sponsorship, List<Company>> {
    // Sorts the receiver in place, so the caller's list is reordered. Each group keeps this order.
    sort()
    val sponsorship = LinkedHashMap<Sponsorship, MutableList<Company>>()
    this.filter { it.sponsorship != null }.forEach {
        var companies = sponsorship[it.sponsorship]
        if(companies == null){
            companies = mutableListOf<Company>()
            sponsorship[it.sponsorship] = companies
        }
        companies.add(it)
    }


    // Groups follow Sponsorship's own ordering, not the order they first appeared.
    val sorted = sponsorship.toSortedMap<Sponsorship, List<Company>>()
    // companies without a sponsorship are grouped under an empty one
    val  free = this.filter { it.sponsorship == null }
    // This key is added even when every company has a sponsorship, so its list can be empty.
    sorted[Sponsorship()] = free
    return sorted
}
