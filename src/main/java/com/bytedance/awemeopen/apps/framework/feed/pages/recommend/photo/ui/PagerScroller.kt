/*
 * A Scroller that takes over a ViewPager's animated page changes once injectIntoViewPager swaps it
 * into the pager's private mScroller field. Each startScroll ignores the requested duration and
 * uses 600, or the stored value when custom duration is enabled. Enabling custom duration also
 * switches the ScrollInterpolator to its bezier curve.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui

import android.content.Context
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

//定义滚动器
open class PagerScroller @JvmOverloads constructor(
    context: Context,
    private val interpolator: ScrollInterpolator = ScrollInterpolator()
) : Scroller(context, interpolator) {
    private var duration = 600
    private var useCustomDuration = false
    //开始滚动
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        if (useCustomDuration) super.startScroll(startX, startY, dx, dy, this@PagerScroller.duration) else super.startScroll(startX, startY, dx, dy, 600)
    }

    fun disableBaseCurve() {
        interpolator.setUseBaseCurve(false)
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    open fun setUseCustomDuration(enabled: Boolean) {
        useCustomDuration = enabled
        interpolator.setUseBaseCurve(enabled)
    }

    //注入viewpager中
    fun injectIntoViewPager(viewPager: ViewPager) {
        try {
            //通过反射机制修改mscroller
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            scrollerField[viewPager] = this
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
    }
}
