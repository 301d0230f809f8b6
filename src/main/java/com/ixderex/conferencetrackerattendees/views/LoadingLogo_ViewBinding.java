/*
 * Finds the view with id web in source and assigns it to the target's webView field, failing if it
 * is missing or is not a WebView. unbind() clears that field and the stored target.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class LoadingLogo_ViewBinding implements Unbinder {
  private LoadingLogo target;

  public LoadingLogo_ViewBinding(LoadingLogo target) {
    this(target, target);
  }

  public LoadingLogo_ViewBinding(LoadingLogo target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    LoadingLogo target = this.target;
    // The target is cleared on the first unbind(), so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
