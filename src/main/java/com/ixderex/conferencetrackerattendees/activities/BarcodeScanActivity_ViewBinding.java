/*
 * Assigns BarcodeScanActivity's root layout, instruction text and scanner view fields from views
 * looked up by id, and nulls those fields on unbind.
 */
package com.ixderex.conferencetrackerattendees.activities;

import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class BarcodeScanActivity_ViewBinding implements Unbinder {

    private BarcodeScanActivity target;

    public BarcodeScanActivity_ViewBinding(BarcodeScanActivity target) {
        // With this constructor the views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BarcodeScanActivity_ViewBinding(BarcodeScanActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted field name appears in that message.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", CoordinatorLayout.class);
        target.instructionsView = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructionsView'", TextView.class);
        target.scannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'scannerView'", ZBarScannerView.class);
    }

    @Override
    public void unbind() {
        BarcodeScanActivity target = this.target;
        // Unbind works only once, because the target is cleared and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.instructionsView = null;
        target.scannerView = null;
    }
}
