/*
 * Eases animation progress along a cubic Bezier curve from (0,0) to (1,1), using startPoint and
 * endPoint as control points. It samples the curve parameter in 4096 steps and finds the first
 * step whose x reaches the input, then returns the y at that step. The step found is cached, so
 * the next call resumes scanning from it.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CachedBezierInterpolator implements Interpolator {


    /**
     * Scan start for the next call. It is reset to 0 when the output snaps to 1, and can also be
     * set directly.
     */
    private int cachedIndex = 0;

    protected final PointF startPoint = new PointF();
    protected final PointF endPoint = new PointF();



    public void setCachedIndex(int cachedIndex) {
        this.cachedIndex = cachedIndex;
    }

    @Override
    public float getInterpolation(float input) {
        double fraction = input;
        // The scan assumes input does not decrease between calls. If input drops below the cached
        // step, the first step already passes and its y is returned again. If no step reaches
        // input, fraction stays at 4095/4096.
        for (int i = cachedIndex; i < 4096; i++) {
            fraction = i * 1.0f / 4096;
            double offset = cubicBezier(fraction, 0.0, startPoint.x, endPoint.x, 1.0);
            if (offset >= input) {
                cachedIndex = i;
                break;
            }
        }

        double result = cubicBezier(fraction, 0.0, startPoint.y, endPoint.y, 1.0);
        //接近终点时直接取1并重置缓存位置
        float fixResult = (float) (result > 0.999 ? 1.0f : result);
        if (fixResult == 1.0f) {
            cachedIndex = 0;
        }
        return fixResult;
    }

    // p0 p1 p2 p3表示四个关键点
    public static double cubicBezier(double t, double p0, double p1, double p2, double p3) {
        double t1 = 1.0 - t;
        return t1 * t1 * t1 * p0 + t1 * t1 * 3 * t * p1 + t1 * 3 * (t * t) * p2 + t * t * t * p3;
    }
}
