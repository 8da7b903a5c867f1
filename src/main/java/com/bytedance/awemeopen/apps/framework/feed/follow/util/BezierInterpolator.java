/*
 * Maps animation time progress to an eased value along a cubic Bezier curve whose end points are
 * fixed at (0,0) and (1,1), with start and end as the two control points. getInterpolation first
 * inverts the x polynomial with Newton iteration in solveT to find the curve parameter t, then
 * evaluates the y polynomial at that t. The x and y coefficient fields are shared scratch state
 * that sampleX and sampleY rewrite on every call. Only the x values of the control points are
 * range-checked, so y may leave [0, 1] and overshoot.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow.util;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    protected PointF start;
    protected PointF end;
    //两个线性曲线即x与y
    protected PointF cubicCoefficient = new PointF();
    protected PointF quadraticCoefficient = new PointF();
    protected PointF linearCoefficient = new PointF();

    /**
     * Rejects control points whose x lies outside [0, 1]; y is not checked.
     */
    public BezierInterpolator(PointF start, PointF end) throws IllegalArgumentException {
        if (start.x < 0 || start.x > 1) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (end.x < 0 || end.x > 1) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        this.start = start;
        this.end = end;
    }

    public BezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }


    @Override
    public float getInterpolation(float timeProgress) {
        return sampleY(solveT(timeProgress));
    }

    /**
     * Recomputes the y coefficients on each call from the control points, then evaluates a t^3 + b
     * t^2 + c t in Horner form; at t = 1 the sum a + b + c is 1.
     */
    protected float sampleY(float t) {
        linearCoefficient.y = 3 * start.y;
        quadraticCoefficient.y = 3 * (end.y - start.y) - linearCoefficient.y;
        cubicCoefficient.y = 1 - linearCoefficient.y - quadraticCoefficient.y;
        //三次贝塞尔曲线的公式
        return ((cubicCoefficient.y * t + quadraticCoefficient.y) * t + linearCoefficient.y) * t;
    }

    /**
     * Returns dx/dt = c + 2 b t + 3 a t^2, using the x coefficients that sampleX last stored, so
     * sampleX must run first for the same control points.
     */
    private float derivativeX(float t) {
        return linearCoefficient.x + t * (2 * quadraticCoefficient.x + 3 * cubicCoefficient.x * t);
    }

    private float sampleX(float t) {
        // `ax t^3 + bx t^2 + cx t' expanded using Horner's rule.
        linearCoefficient.x = 3 * start.x;
        quadraticCoefficient.x = 3 * (end.x - start.x) - linearCoefficient.x;
        cubicCoefficient.x = 1 - linearCoefficient.x - quadraticCoefficient.x;
        //三次贝塞尔曲线的公式
        return ((cubicCoefficient.x * t + quadraticCoefficient.x) * t + linearCoefficient.x) * t;
    }

    /**
     * Given an x value, use Newton-Raphson iteration (at most 13 steps) to find t.
     *
     * @param x Immutably known position on X axis
     * @return t-percentage along Bezier curve
     */
    protected float solveT(float x) {
        float guess = x;
        // Runs at most 13 Newton steps, and stops early once x(t) is within 0.001 of the target.
        for (int i = 1; i < 14; ++i) {
            float error = sampleX(guess) - x;
            if (Math.abs(error) < 0.001) {
                break;
            }
            // Newton update. Example with the coefficients above and x = 0.5: sampleX(0.5) =
            // 0.3125, so error = -0.1875; the slope is 0.75, so guess goes from 0.5 to 0.75.
            guess -= error / derivativeX(guess);
        }
        return guess;
    }
}
