package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui

//应用滚动插。曲线
open class ScrollInterpolator : CachedBezierInterpolator() {
    private var useBaseCurve = false

    init {
        controlPoint1.x = 0.25f
        controlPoint1.y = 0.1f
        controlPoint2.x = 0.18f
        controlPoint2.y = 1.0f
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
            f * f * f * f * f + 1.0f
        }
    }
}
