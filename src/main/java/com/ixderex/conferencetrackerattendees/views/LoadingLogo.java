/*
 * Inflates a layout holding a WebView and shows the app's animated logo SVG from its assets there.
 * Once the page has loaded, the WebView fades to full opacity over one second. ButterKnife binds
 * webView before it is configured.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;

public class LoadingLogo
        extends RelativeLayout
{
    @BindView(R.id.web)
    WebView webView;

    public LoadingLogo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.loading_logo, this);
        bind();
    }

    private void bind()
    {
        ButterKnife.bind(this);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                view.animate().alpha(1.0f).setDuration(1000L).start();
            }
        });
        // A transparent background lets the parent show around the logo.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The viewport meta fixes the scale and disables zoom, and the image is stretched to the
        // full width of the view.
        webView.loadDataWithBaseURL("", "<html><header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></header><body><img src='file:///android_asset/logo_animated.svg' style='width: 100%;'/></body></html>", "text/html",  "UTF-8", "");
    }
}
