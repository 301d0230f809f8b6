/*
 * Keeps a floating action menu clear of a Snackbar and hides or shows it with vertical nested
 * scrolling. Declaring the Snackbar layout as a dependency makes CoordinatorLayout call
 * onDependentViewChanged as the bar moves. That call lifts the menu by the bar's visible height.
 */
package com.ixderex.conferencetrackerattendees.views.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;

public class ScrollAwareFABMenuBehavior extends CoordinatorLayout.Behavior<FloatingActionMenu> {

	public ScrollAwareFABMenuBehavior(Context context, AttributeSet attrs) {
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
		return dependency instanceof Snackbar.SnackbarLayout;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
		// Example: a 48 px bar fully offscreen at translation 48 gives 0, and at translation 0 it
		// gives -48, raising the menu 48 px. Returning true reports that the child moved.
		float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
		child.setTranslationY(translationY);
		return true;
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu child,
	                                   View directTargetChild, View target, int axes) {
		return axes == ViewCompat.SCROLL_AXIS_VERTICAL ||
				super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View target, int dxConsumed,
	                           int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

		if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
			child.hideMenu(true);
		} else if (dyConsumed < 0 && child.getVisibility() == View.INVISIBLE) {
			child.showMenu(true);
		}
	}


}
