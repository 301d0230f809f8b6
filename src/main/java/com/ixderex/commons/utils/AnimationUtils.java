package com.ixderex.commons.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;

public class AnimationUtils {

	/**
	 * Fades in or out over duration ms: fading in starts VISIBLE at alpha 0, fading out ends GONE.
	 */
	public static void alphaAnimation(final View view, int duration, final boolean show) {
		float alphaStart = show ? 0f : 1f;
		float alphaEnd   = show ? 1f : 0f;

		// enable view
		view.setAlpha(alphaStart);
		if (show) view.setVisibility(View.VISIBLE);

		// do fancy animation
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Below API 14 the visibility and alpha switch at once with no animation.
			view.animate().alpha(alphaEnd).setDuration(duration).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (!show) view.setVisibility(View.GONE);
					view.setAlpha(alphaEnd);
				}
			}).start();

		} else {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
			view.setAlpha(alphaEnd);
		}
	}
	
	/**
	 * Fades to 0, runs action at that point, then fades back to 1; below API 16 action runs immediately with
	 * no animation.
	 */
	public static void hideAndShow(final View view, final Runnable action, final int duration) {
		// old way
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			action.run();
			return;
		}

		// new way
		view.animate().alpha(0).setDuration(duration).withEndAction(new Runnable() {
			public void run() {
				action.run();
				view.animate().alpha(1).setDuration(duration).start();
			}
		}).start();
	}

}
