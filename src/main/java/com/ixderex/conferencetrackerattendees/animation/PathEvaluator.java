/*
 * Computes a point along one segment of an animated path, as an Android TypeEvaluator that an
 * animator calls with fraction t. The end point's operation decides how the segment from the start
 * point is traced, and a new point is built from the result with moveTo.
 */
package com.ixderex.conferencetrackerattendees.animation;

import android.animation.TypeEvaluator;

public class PathEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {

        final float x;
        final float y;

        final int operation = endValue.mOperation;

        // CURVE: cubic bezier curve, LINE: straight line, anything else: jump to the end point
        if (operation == PathPoint.CURVE) {
            // At t = 0.5 the four cubic weights come out as 0.125, 0.375, 0.375 and 0.125.
            final float oneMinusT = 1 - t;
            x = oneMinusT * oneMinusT * oneMinusT * startValue.mX
                + 3 * oneMinusT * oneMinusT * t * endValue.mControl0X
                + 3 * oneMinusT * t * t * endValue.mControl1X
                + t * t * t * endValue.mX;
            y = oneMinusT * oneMinusT * oneMinusT * startValue.mY
                + 3 * oneMinusT * oneMinusT * t * endValue.mControl0Y
                + 3 * oneMinusT * t * t * endValue.mControl1Y
                + t * t * t * endValue.mY;
        } else if (operation == PathPoint.LINE) {
            x = (endValue.mX - startValue.mX) * t + startValue.mX;
            y = (endValue.mY - startValue.mY) * t + startValue.mY;
        } else {
            // Other operations ignore t, so the value sits on the end point throughout.
            x = endValue.mX;
            y = endValue.mY;
        }

        return PathPoint.moveTo(x, y);
    }

}
