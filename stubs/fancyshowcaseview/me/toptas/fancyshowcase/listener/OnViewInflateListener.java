// Stand-in for FancyShowCaseView's OnViewInflateListener: only the members this app calls.
package me.toptas.fancyshowcase.listener;

import android.view.View;

public interface OnViewInflateListener {
    void onViewInflated(View view);
}
