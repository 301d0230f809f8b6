/*
 * A zoomable image view that draws coloured circle markers, placed in image (source) coordinates,
 * on top of the picture and sends single taps to the tapped marker's listener. addMarker sizes the
 * marker for the screen density and triggers a redraw. onDraw maps each marker's source position
 * to view coordinates. The gesture detector maps a tap back to source coordinates and tests each
 * marker's square hit box in list order.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class MapView extends SubsamplingScaleImageView {

    /**
     * Kept in insertion order; when hit boxes overlap, the earliest added marker gets the tap.
     */
    private List<Marker> markers = new ArrayList<>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MapView(Context context) {
        this(context, null);

        init();
    }

    private void init() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector reports an event as handled, the image view's own touch
                // handling is skipped for that event.
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Limits how far the image can be zoomed in.
        setMinimumDpi(40);
    }

    public void addMarker(Marker marker) {
        // Gives the marker its context and the default size of 24 scaled for density; this
        // overwrites any size set earlier.
        marker.init(getContext());

        markers.add(marker);

        invalidate();
    }

    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Before the image is ready, coordinates cannot be converted, so the tap is passed on
            // unhandled.
            if (!isReady()) {
                return super.onSingleTapConfirmed(e);
            }

            PointF touchPoint = viewToSourceCoord(e.getX(), e.getY());

            for (Marker marker : markers) {
                // The hit box is a square reaching twice the size each way in source coordinates.
                // Example: a marker at (100, 100) with size 24 accepts taps from 52 to 148 on both
                // axes.
                int left = marker.x - marker.size * 2;
                int right = marker.x + marker.size * 2;
                int top = marker.y - marker.size * 2;
                int bottom = marker.y + marker.size * 2;

                boolean touchedMarker = left <= touchPoint.x && touchPoint.x <= right && top <= touchPoint.y && touchPoint.y <= bottom;
                if (touchedMarker) {
                    marker.onSingleTap();
                    return true;
                }
            }

            return super.onSingleTapConfirmed(e);
        }
    });

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isReady()) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if (!markers.isEmpty()) {
            for (Marker marker : markers) {
                // The position follows pan and zoom, but the radius stays marker.size view pixels
                // at every zoom level.
                PointF point = sourceToViewCoord(marker.x, marker.y);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(marker.color);
                // Set after setColor, so it replaces whatever alpha the marker colour had.
                paint.setAlpha(243);
                canvas.drawCircle(point.x, point.y, marker.size, paint);
            }
        }
    }

    public static class Marker {

        public Context context;

        private int x;

        private int y;

        private int size;

        private int color;

        private OnClickListener onClickListener;

        public Marker(int x, int y, int color) {
            this.x = x;
            this.y = y;
            this.color = color;
        }

        private void init(Context context) {
            this.context = context;
            setSize(24);
        }

        public void setSize(int size) {
            // Scales by densityDpi over 420. Example: at 480 dpi a size of 24 becomes 480 / 420 ×
            // 24 ≈ 27.4, truncated to 27; at 420 dpi it stays 24.
            this.size = (int) (context.getResources().getDisplayMetrics().densityDpi / 420f * size);
        }

        public void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        private void onSingleTap() {
            if (onClickListener != null)
                onClickListener.onClick(this);
        }

        public interface OnClickListener {
            void onClick(Marker marker);
        }

    }

}
