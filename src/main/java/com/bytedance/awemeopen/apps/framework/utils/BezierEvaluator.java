/*
 * Evaluates a cubic Bezier curve for property animations. The constructor turns the two control
 * points A and B into per-axis coefficients once, and each evaluate call supplies the animation's
 * start and end points and the fraction t.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {
    private float ax;
    private float bx;
    private float cx;
    private float ay;
    private float by;
    private float cy;
    /**
     * Reused by every call, so the returned point is overwritten by the next evaluation.
     */
    PointF result = new PointF();

    public BezierEvaluator(PointF A, PointF B) {
        this.ax = 3.0F * A.x - 3.0F * B.x;
        this.bx = 3.0F * B.x - 6.0F * A.x;
        this.cx = 3.0F * A.x;
        this.ay = 3.0F * A.y - 3.0F * B.y;
        this.by = 3.0F * B.y - 6.0F * A.y;
        this.cy = 3.0F * A.y;
    }

    public PointF interpolate(float t, PointF p0, PointF p1) {
        float startX3 = p0.x * 3.0F;
        float startY3 = p0.y * 3.0F;
        // Horner form of (1-t)^3·p0 + 3(1-t)^2·t·A + 3(1-t)·t^2·B + t^3·p1, which gives p0 at t=0
        // and p1 at t=1.
        this.result.x = (((p1.x - p0.x + this.ax) * t + startX3 + this.bx) * t - startX3 + this.cx) * t + p0.x;
        this.result.y = t * (((p1.y - p0.y + this.ay) * t + startY3 + this.by) * t - startY3 + this.cy) + p0.y;
        return this.result;
    }

    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return this.interpolate(fraction, (PointF)startValue, (PointF)endValue);
    }
}
