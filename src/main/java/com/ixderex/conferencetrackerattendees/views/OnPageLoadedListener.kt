/*
 * Callback that receives the items once a page has loaded.
 */
package com.ixderex.conferencetrackerattendees.views

interface OnPageLoadedListener<T>
{
    fun onPageLoaded(items: List<T>)
}
