/*
 * Interpolator that by default uses the quintic ease-out 1 + (v - 1)^5, or the parent bezier curve
 * with the control points set in init once setUseBaseCurve(true) is called.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui

//应用滚动插。曲线
open class ScrollInterpolator : CachedBezierInterpolator() {
    private var useBaseCurve = false

    init {
        startPoint.x = 0.25f
        startPoint.y = 0.1f
        endPoint.x = 0.18f
        endPoint.y = 1.0f
    }

    fun setUseBaseCurve(use: Boolean) {
        useBaseCurve = use
    }

    //计算插值 使平滑的
    override fun getInterpolation(v: Float): Float {
        return if (useBaseCurve) {
            super.getInterpolation(v)
        } else {
            val f = v - 1.0f
            // Example: v = 0.5 gives 0.96875.
            f * f * f * f * f + 1.0f
        }
    }
}
