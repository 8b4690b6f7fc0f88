/*
 * Interpolates between two PointF values along a cubic Bezier curve whose two inner control points
 * are fixed at construction, as an Android TypeEvaluator.
 */
package com;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * A PointF evaluator that can be interpolated cubicly.
 */
public final class BezierEvaluator implements TypeEvaluator {

    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF cp1, PointF cp2) {
        controlPoint1 = cp1;
        controlPoint2 = cp2;
    }

    @Override
    public final Object evaluate(float t, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
        float t1 = 1.0f - t;
        PointF point = new PointF();
        // Weights are (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3; at t = 0.5 they are 0.125, 0.375,
        // 0.375 and 0.125, and t = 0 or 1 gives the start or end point. Each call returns a new
        // PointF.
        point.x = startPoint.x * (t1 * t1 * t1)
                + 3.0f * controlPoint1.x * (t1 * t1) * t
                + 3.0f * controlPoint2.x * t1 * (t * t)
                + endPoint.x * (t * t * t);
        point.y = startPoint.y * (t1 * t1 * t1)
                + 3.0f * controlPoint1.y * (t1 * t1) * t
                + 3.0f * controlPoint2.y * t1 * (t * t)
                + endPoint.y * (t * t * t);
        return point;
    }
}
