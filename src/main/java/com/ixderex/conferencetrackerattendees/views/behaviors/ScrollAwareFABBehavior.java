/*
 * Hides a single floating action button while nested content scrolls toward its end and shows it
 * while scrolling back, within a CoordinatorLayout. It joins only nested scrolls whose axes are
 * exactly vertical, or that the base behavior accepts.
 */
package com.ixderex.conferencetrackerattendees.views.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.github.clans.fab.FloatingActionButton;

public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {

	public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
	                                   View directTargetChild, View target, int axes) {
		// This is an equality test, so a scroll reporting both axes falls through to the base
		// behavior.
		return axes == ViewCompat.SCROLL_AXIS_VERTICAL ||
				super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed,
	                           int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

		// Hides on positive consumed scroll only if visible, and shows on negative consumed scroll
		// only if not visible.
		if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
			child.hide(true);
		} else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
			child.show(true);
		}
	}


}
