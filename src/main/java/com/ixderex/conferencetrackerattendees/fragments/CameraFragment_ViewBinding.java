/*
 * Finds the ZBarScannerView and the overlay ViewGroup under a root view and stores them on a
 * CameraFragment. unbind nulls both fields so the fragment no longer references its views.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, so the layout must
    // contain both ids with matching classes.
    target.scannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'scannerView'", ZBarScannerView.class);
    target.overlayView = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'overlayView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CameraFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scannerView = null;
    target.overlayView = null;
  }
}
