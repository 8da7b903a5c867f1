/*
 * Ignores repeat clicks on a view until a set number of milliseconds has passed since the last
 * accepted click. onClick checks isClickAllowed against the uptime clock, records the new time,
 * then hands the view to onDebouncedClick; create builds a private subclass that forwards to a
 * lambda.
 */
package com.evsaria.android.sp_module.utils

import android.os.SystemClock
import android.view.View

/**
 * 防抖点击事件
 * @see create
 */
abstract class DebouncedClickListener @Deprecated(message = "Use create instead.", ReplaceWith("create(disableDuration) {}"))
constructor(
    private val disableDuration: Long = defaultDisableDuration
) : View.OnClickListener {

    companion object {

        /**
         * The fallback interval in milliseconds, used both by the deprecated constructor and by
         * create when no interval is passed.
         */
        private var defaultDisableDuration = 300L
        /**
         * 全局的防抖间隔时间
         */
        fun getDefaultDisableDuration(): Long {
            return defaultDisableDuration;
        }

        /**
         * 在指定时间间隔内不允许重复点击，间隔时长可以指定
         * @param disableDuration
         * @param doClick
         */
        fun create(
            disableDuration: Long = getDefaultDisableDuration(),
            doClick: (View) -> Unit
        ): DebouncedClickListener {
            return FunctionClickListener(doClick, disableDuration, disableDuration)
        }

        private class FunctionClickListener(
            private val doClick: (View) -> Unit,
            private val clickDuration: Long,
            disableDuration: Long
        ) : DebouncedClickListener(disableDuration) {
            override fun onDebouncedClick(view: View) {
                doClick(view)
            }
        }
    }


    @Volatile
    private var lastClickTime = 0L

    /**
     * 是否允许点击
     */
    fun isClickAllowed(): Boolean {
        // The gap must be strictly greater than disableDuration: with 300 ms, a click exactly 300
        // ms after the last accepted one is dropped, and one at 301 ms goes through.
        return SystemClock.uptimeMillis() - lastClickTime > disableDuration
    }

    override fun onClick(v: View?) {
        // A null view is ignored and leaves lastClickTime as it was; the time is recorded before
        // the callback runs, so a click fired from inside the callback is debounced too.
        v?.takeIf { isClickAllowed() }?.let {
            lastClickTime = SystemClock.uptimeMillis()
            onDebouncedClick(it)
        }
    }

    /**
     * 点击事件回调
     * - 处理的业务逻辑和原来的 `onClick(view)` 一致
     */
    abstract fun onDebouncedClick(view: View)

}
