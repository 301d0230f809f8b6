/*
 * Connects NavigationView's bottom navigation bar and view pager fields to its child views by id,
 * throwing if either view is missing or of the wrong type; unbind clears both fields once and
 * throws if called again.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class NavigationView_ViewBinding implements Unbinder {
    private NavigationView target;

    public NavigationView_ViewBinding(NavigationView target) {
        // Uses the target view as the root to search for children.
        this(target, target);
    }

    public NavigationView_ViewBinding(NavigationView target, View source) {
        this.target = target;

        target.navigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'navigationView'", BottomNavigationView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        NavigationView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail at the check above.
        this.target = null;

        target.navigationView = null;
        target.viewPager = null;
    }
}
