package com.ixderex.commons.views.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh around one scrolling child, at the top, the bottom or both ends, as the
 * direction says. Pulling past the trigger distance while the child is at that end shows a
 * spinner there and calls the listener with the end that was pulled; setRefreshing(false) hides
 * it again.
 */
public class ExtensiveRefreshLayout extends FrameLayout {

    /**
     * Spinner sizes, the values setSize takes.
     */
    public static final int LARGE = 0;
    public static final int DEFAULT = 1;

    private static final int TRIGGER_DISTANCE_DP = 64;
    /**
     * The finger moves twice as far as the pull counts.
     */
    private static final float DRAG_RATE = .5f;

    public interface OnRefreshListener {
        void onRefresh(ExtensiveRefreshLayoutDirection direction);
    }

    private final ProgressBar topProgress;
    private final ProgressBar bottomProgress;
    private final int touchSlop;
    private final float triggerDistance;

    private ExtensiveRefreshLayoutDirection direction = ExtensiveRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;
    private boolean refreshing;

    /**
     * The end being pulled while a drag is on, null otherwise.
     */
    private ExtensiveRefreshLayoutDirection dragging;
    private float downY;

    public ExtensiveRefreshLayout(Context context) {
        this(context, null);
    }

    public ExtensiveRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DISTANCE_DP * getResources().getDisplayMetrics().density;
        topProgress = createProgress(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bottomProgress = createProgress(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setSize(DEFAULT);
    }

    private ProgressBar createProgress(int gravity) {
        ProgressBar progress = new ProgressBar(getContext());
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return progress;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content from XML is added after the spinners; keep them drawn above it.
        topProgress.bringToFront();
        bottomProgress.bringToFront();
    }

    public void setSize(int size) {
        int dp = size == LARGE ? 56 : 40;
        int px = Math.round(dp * getResources().getDisplayMetrics().density);
        for (ProgressBar progress : new ProgressBar[]{topProgress, bottomProgress}) {
            LayoutParams params = (LayoutParams) progress.getLayoutParams();
            params.width = px;
            params.height = px;
            progress.setLayoutParams(params);
        }
    }

    public void setDirection(ExtensiveRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Turning it on from code shows the spinner at the bottom only when the direction is BOTTOM.
     */
    public void setRefreshing(boolean refreshing) {
        showRefreshing(refreshing, direction == ExtensiveRefreshLayoutDirection.BOTTOM
                ? ExtensiveRefreshLayoutDirection.BOTTOM : ExtensiveRefreshLayoutDirection.TOP);
    }

    private void showRefreshing(boolean refreshing, ExtensiveRefreshLayoutDirection at) {
        this.refreshing = refreshing;
        boolean bottom = at == ExtensiveRefreshLayoutDirection.BOTTOM;
        topProgress.setAlpha(1f);
        bottomProgress.setAlpha(1f);
        topProgress.setVisibility(refreshing && !bottom ? VISIBLE : GONE);
        bottomProgress.setVisibility(refreshing && bottom ? VISIBLE : GONE);
    }

    private boolean allows(ExtensiveRefreshLayoutDirection end) {
        return direction == end || direction == ExtensiveRefreshLayoutDirection.BOTH;
    }

    /**
     * The first child that is not one of the spinners.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != topProgress && child != bottomProgress) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View target = getTarget();
        if (!isEnabled() || refreshing || target == null || direction == ExtensiveRefreshLayoutDirection.NONE) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // A pull down at the top, or a pull up at the bottom, of a child that cannot
                // scroll further that way.
                if (dy > touchSlop && allows(ExtensiveRefreshLayoutDirection.TOP) && !target.canScrollVertically(-1)) {
                    dragging = ExtensiveRefreshLayoutDirection.TOP;
                } else if (dy < -touchSlop && allows(ExtensiveRefreshLayoutDirection.BOTTOM) && !target.canScrollVertically(1)) {
                    dragging = ExtensiveRefreshLayoutDirection.BOTTOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                break;
        }
        return dragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging == null) {
            return super.onTouchEvent(event);
        }

        float pulled = Math.abs(event.getY() - downY) * DRAG_RATE;
        ProgressBar progress = dragging == ExtensiveRefreshLayoutDirection.BOTTOM ? bottomProgress : topProgress;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The spinner fades in as the pull nears the trigger distance.
                progress.setVisibility(VISIBLE);
                progress.setAlpha(Math.min(1f, pulled / triggerDistance));
                return true;
            case MotionEvent.ACTION_UP:
                ExtensiveRefreshLayoutDirection pulledEnd = dragging;
                dragging = null;
                if (pulled >= triggerDistance) {
                    showRefreshing(true, pulledEnd);
                    if (listener != null) {
                        listener.onRefresh(pulledEnd);
                    }
                } else {
                    showRefreshing(false, pulledEnd);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                showRefreshing(false, ExtensiveRefreshLayoutDirection.TOP);
                return true;
        }
        return true;
    }
}
