// Stand-in for kennyc bottomsheet's BottomSheetListener: only the members this app calls.
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {

    void onSheetShown(BottomSheet bottomSheet);

    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item);

    /**
     * @param which the position of the item that was selected, or -1 when the sheet was closed
     *              without a selection
     */
    void onSheetDismissed(BottomSheet bottomSheet, int which);
}
