package com.ixderex.conferencetrackerattendees.animation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A path for an ObjectAnimator to follow: its points are the animator's key values, evaluated by
 * {@link PathEvaluator}.
 */
public class AnimatorPath {

    private final ArrayList<PathPoint> points = new ArrayList<>();

    public void moveTo(float x, float y) {
        points.add(PathPoint.moveTo(x, y));
    }

    public void curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        points.add(PathPoint.curveTo(c0X, c0Y, c1X, c1Y, x, y));
    }

    public Collection<PathPoint> getPoints() {
        return points;
    }
}
