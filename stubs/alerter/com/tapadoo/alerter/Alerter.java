// Stand-in for Alerter's Alerter: only the members this app calls.
// A banner (title, text, background colour) laid over the top of the activity's content. One
// banner shows at a time; it goes away after a few seconds unless its duration is infinite, when
// it is tapped, or on hide().
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public final class Alerter {
    private static final long DURATION_MS = 3000;

    private static View current;

    private final Activity activity;
    private final LinearLayout bannerView;
    private final TextView titleView;
    private final TextView textView;
    private boolean infiniteDuration;

    private Alerter(Activity activity) {
        this.activity = activity;
        int padding = dp(16);
        bannerView = new LinearLayout(activity);
        bannerView.setOrientation(LinearLayout.VERTICAL);
        bannerView.setPadding(padding, padding, padding, padding);
        bannerView.setOnClickListener(view -> remove(view));

        titleView = new TextView(activity);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setVisibility(View.GONE);
        bannerView.addView(titleView);

        textView = new TextView(activity);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setVisibility(View.GONE);
        bannerView.addView(textView);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(@StringRes int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public Alerter setText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        return this;
    }

    public Alerter setText(@StringRes int textId) {
        return setText(activity.getText(textId));
    }

    public Alerter setBackgroundColorRes(@ColorRes int colorResId) {
        bannerView.setBackgroundColor(ContextCompat.getColor(activity, colorResId));
        return this;
    }

    /**
     * This banner has no icon of its own, so there is nothing to hide.
     */
    public Alerter hideIcon() {
        return this;
    }

    public Alerter enableInfiniteDuration(boolean infiniteDuration) {
        this.infiniteDuration = infiniteDuration;
        return this;
    }

    public void show() {
        // A new banner replaces the one on screen.
        hide();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = bannerView;
        if (!infiniteDuration) {
            bannerView.postDelayed(() -> remove(bannerView), DURATION_MS);
        }
    }

    public static void hide() {
        if (current != null) {
            remove(current);
        }
    }

    private static void remove(View banner) {
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        if (current == banner) {
            current = null;
        }
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
