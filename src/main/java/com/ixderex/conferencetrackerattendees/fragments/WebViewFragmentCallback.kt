/*
 * Receives WebViewFragment's onResume and onPause, each called after the fragment's super call.
 */
package com.ixderex.conferencetrackerattendees.fragments

interface WebViewFragmentCallback {
    fun onWebViewResume()
    fun onWebViewPause()
}
