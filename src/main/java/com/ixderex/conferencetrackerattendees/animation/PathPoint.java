package com.ixderex.conferencetrackerattendees.animation;

/**
 * One point of an {@link AnimatorPath}, with the operation that leads to it from the previous
 * point (read by {@link PathEvaluator}).
 */
public class PathPoint {

    public static final int MOVE = 0;
    public static final int LINE = 1;
    public static final int CURVE = 2;

    public final float mX, mY;
    public final float mControl0X, mControl0Y;
    public final float mControl1X, mControl1Y;
    public final int mOperation;

    private PathPoint(int operation, float x, float y) {
        this(operation, 0, 0, 0, 0, x, y);
    }

    private PathPoint(int operation, float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        mOperation = operation;
        mControl0X = c0X;
        mControl0Y = c0Y;
        mControl1X = c1X;
        mControl1Y = c1Y;
        mX = x;
        mY = y;
    }

    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(MOVE, x, y);
    }

    /**
     * A cubic Bézier curve from the previous point through two control points to (x, y).
     */
    public static PathPoint curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        return new PathPoint(CURVE, c0X, c0Y, c1X, c1Y, x, y);
    }
}
