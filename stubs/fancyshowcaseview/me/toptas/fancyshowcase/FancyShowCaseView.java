// Stand-in for FancyShowCaseView's FancyShowCaseView: only the members this app calls.
// A full-screen overlay added to the activity's decor view: a dim layer with a hole (circle or
// rounded rectangle) around the focused view, and the custom layout inflated on top of it. It
// goes away on hide(), or on a touch when closeOnTouch is set, and then tells its DismissListener.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

public class FancyShowCaseView extends FrameLayout {
    private static final int DIM_COLOR = 0xB3000000;

    private final Activity activity;
    private final View focusView;
    private final boolean closeOnTouch;
    private final int customViewRes;
    private final OnViewInflateListener viewInflateListener;
    private final DismissListener dismissListener;
    private final boolean enableTouchOnFocusedView;
    private final double focusCircleRadiusFactor;
    private final FocusShape focusShape;

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    // The focused view's bounds in this overlay's coordinates; empty when nothing is focused.
    private final RectF focusRect = new RectF();
    private Runnable queueListener;

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focusView = builder.focusView;
        closeOnTouch = builder.closeOnTouch;
        customViewRes = builder.customViewRes;
        viewInflateListener = builder.viewInflateListener;
        dismissListener = builder.dismissListener;
        enableTouchOnFocusedView = builder.enableTouchOnFocusedView;
        focusCircleRadiusFactor = builder.focusCircleRadiusFactor;
        focusShape = builder.focusShape;
        setFitsSystemWindows(builder.fitSystemWindows);
        setWillNotDraw(false);
        dimPaint.setColor(DIM_COLOR);
    }

    void setQueueListener(Runnable queueListener) {
        this.queueListener = queueListener;
    }

    public void show() {
        if (getParent() != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (customViewRes != 0) {
            View customView = LayoutInflater.from(activity).inflate(customViewRes, this, false);
            addView(customView);
            if (viewInflateListener != null) {
                viewInflateListener.onViewInflated(customView);
            }
        }
    }

    /**
     * Removes the overlay and tells the listener; does nothing when it is not showing.
     */
    public void hide() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        // The app gives its showcases no ids.
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
        if (queueListener != null) {
            queueListener.run();
        }
    }

    public int getFocusWidth() {
        return focusView != null ? focusView.getWidth() : 0;
    }

    public int getFocusHeight() {
        return focusView != null ? focusView.getHeight() : 0;
    }

    public int getFocusCenterY() {
        updateFocusRect();
        return Math.round(focusRect.centerY());
    }

    private void updateFocusRect() {
        if (focusView == null) {
            focusRect.setEmpty();
            return;
        }
        int[] focusLocation = new int[2];
        int[] ownLocation = new int[2];
        focusView.getLocationInWindow(focusLocation);
        getLocationInWindow(ownLocation);
        // Relative to where the custom view's margins start, inside the padding that
        // fitSystemWindows adds.
        float left = focusLocation[0] - ownLocation[0] - getPaddingLeft();
        float top = focusLocation[1] - ownLocation[1] - getPaddingTop();
        focusRect.set(left, top, left + focusView.getWidth(), top + focusView.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateFocusRect();
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!focusRect.isEmpty()) {
            // The hole is drawn in view coordinates, so the padding goes back in.
            RectF hole = new RectF(focusRect);
            hole.offset(getPaddingLeft(), getPaddingTop());
            if (focusShape == FocusShape.ROUNDED_RECTANGLE) {
                float corner = 8 * getResources().getDisplayMetrics().density;
                dimPath.addRoundRect(hole, corner, corner, Path.Direction.CW);
            } else {
                float radius = (float) (Math.hypot(hole.width(), hole.height()) / 2 * focusCircleRadiusFactor);
                dimPath.addCircle(hole.centerX(), hole.centerY(), radius, Path.Direction.CW);
            }
        }
        canvas.drawPath(dimPath, dimPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableTouchOnFocusedView && event.getActionMasked() == MotionEvent.ACTION_DOWN && isOnFocus(event)) {
            // Not taken, so the touch goes on to the focused view beneath.
            return false;
        }
        if (closeOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            hide();
        }
        // Everything else is kept from the screen beneath.
        return true;
    }

    private boolean isOnFocus(MotionEvent event) {
        updateFocusRect();
        return focusRect.contains(event.getX() - getPaddingLeft(), event.getY() - getPaddingTop());
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private boolean closeOnTouch = true;
        private int customViewRes;
        private OnViewInflateListener viewInflateListener;
        private boolean fitSystemWindows;
        private DismissListener dismissListener;
        private boolean enableTouchOnFocusedView;
        private double focusCircleRadiusFactor = 1.0;
        private FocusShape focusShape = FocusShape.CIRCLE;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            this.closeOnTouch = closeOnTouch;
            return this;
        }

        public Builder customView(@LayoutRes int layoutResource, OnViewInflateListener listener) {
            customViewRes = layoutResource;
            viewInflateListener = listener;
            return this;
        }

        public Builder fitSystemWindows(boolean fitSystemWindows) {
            this.fitSystemWindows = fitSystemWindows;
            return this;
        }

        public Builder dismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder enableTouchOnFocusedView(boolean enableTouchOnFocusedView) {
            this.enableTouchOnFocusedView = enableTouchOnFocusedView;
            return this;
        }

        /**
         * The focus is drawn still here, so there is no animation to turn off.
         */
        public Builder disableFocusAnimation() {
            return this;
        }

        /**
         * Scales the focus circle, whose radius is otherwise half the focused view's diagonal.
         */
        public Builder focusCircleRadiusFactor(double focusCircleRadiusFactor) {
            this.focusCircleRadiusFactor = focusCircleRadiusFactor;
            return this;
        }

        public Builder focusShape(FocusShape focusShape) {
            this.focusShape = focusShape;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
