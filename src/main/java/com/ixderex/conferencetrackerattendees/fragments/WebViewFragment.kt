/*
 * Shows a web page in a WebView, with JavaScript on, media allowed to play without a gesture, and
 * a title given at construction. A link whose URL text does not start with the configured server
 * domain opens through an external ACTION_VIEW intent, and the fragment navigates back one second
 * later. Fullscreen video is shown by laying the supplied view over the activity's decor view.
 * When it is hidden, the saved system UI flags and orientation are restored. An optional callback
 * hears of each resume and pause.
 */
package com.ixderex.conferencetrackerattendees.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.ServerConfiguration
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity

class WebViewFragment(val title: String,
                      val url: String): MainActivity.FragmentBase() {
    companion object {
        fun newInstance(title: String, url: String) = WebViewFragment(title, url)
    }

    @BindView(R.id.webview)
    lateinit var webview: WebView
    /**
     * When null, onResume and onPause notify nothing.
     */
    public var callback: WebViewFragmentCallback? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.webview_fragment, container, false)
    }

    override fun title(): String? {
        return title
    }

    override fun onViewCreated(view: View) {
        ButterKnife.bind(this, view)

        // This WebViewClient is the inner class below, which shadows android.webkit.WebViewClient,
        // so the domain check applies to every link.
        webview.webViewClient = WebViewClient()
        webview.webChromeClient = FullscreenSupportChromeClient()
        webview.settings.javaScriptEnabled = true
        webview.settings.mediaPlaybackRequiresUserGesture = false
        webview.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        callback?.onWebViewResume()
    }

    override fun onPause() {
        super.onPause()
        callback?.onWebViewPause()
    }

    inner class WebViewClient: android.webkit.WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()

            // links outside the server domain are opened externally and the fragment is closed
            if (!url.startsWith(ServerConfiguration.getInstance().server.domain)) {
                view?.stopLoading()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString()))
                startActivity(intent)
                close()
                // Returning true keeps the WebView from loading the external URL itself. The false
                // below lets links on the server's domain load in place.
                return true
            }
            return false
        }

        private fun close() {
            // Handler() uses the current thread's looper. After 1000 ms it calls navigation.back
            // on the enclosing fragment.
            Handler().postDelayed({
                                      this@WebViewFragment.navigation.back()
                                  }, 1000)
        }
    }

    private inner class FullscreenSupportChromeClient: WebChromeClient() {
        private var mCustomView: View? = null
        private var mCustomViewCallback: CustomViewCallback? = null
        private var mOriginalSystemUiVisibility = 0
        private var mOriginalOrientation = 0

        /**
         * A poster bitmap is supplied only while a custom view is showing. Otherwise null is
         * returned.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return if (null == mCustomView) {
                null
            } else BitmapFactory.decodeResource(resources, R.drawable.video_placeholder)
        }

        override fun onHideCustomView() {
            val decorView = activity?.window?.decorView
            // If the decor view is not a FrameLayout, nothing is removed or restored and the saved
            // state is kept.
            if (decorView is FrameLayout) {
                (decorView).removeView(mCustomView)
                mCustomView = null
                (decorView).systemUiVisibility = mOriginalSystemUiVisibility
                activity?.requestedOrientation = mOriginalOrientation
                // The WebView is told the custom view is gone, then the saved callback is cleared
                // so the next show starts fresh.
                mCustomViewCallback!!.onCustomViewHidden()
                mCustomViewCallback = null
            }
        }

        override fun onShowCustomView(paramView: View, paramCustomViewCallback: CustomViewCallback) {
            // A second show request while one view is up hides the current view and drops the new
            // view and its callback.
            if (mCustomView != null) {
                onHideCustomView()
                return
            }
            mCustomView = paramView
            // The current flags and orientation are saved before being overridden below, so
            // onHideCustomView can put them back.
            if (activity?.window?.decorView != null)
                mOriginalSystemUiVisibility =
                    activity!!.window
                        .decorView
                        .systemUiVisibility
            mOriginalOrientation = activity!!.requestedOrientation
            mCustomViewCallback = paramCustomViewCallback
            (activity?.window?.decorView as FrameLayout).addView(mCustomView,
                                                                 FrameLayout.LayoutParams(
                                                                     FrameLayout.LayoutParams.MATCH_PARENT,
                                                                     FrameLayout.LayoutParams.MATCH_PARENT))
            // The decor view's system UI flags are replaced with a fixed set. The previous value
            // was saved above.
            activity?.window?.decorView?.systemUiVisibility = 3846
        }
    }
}
