/*
 * Passes a view's click on only when more than disableDuration milliseconds of uptime have passed
 * since the last accepted click. onClick checks canClick, records the time, then calls the
 * abstract doClick. The companion's create functions build anonymous subclasses that forward
 * doClick to a lambda or to an existing OnClickListener.
 */
package com.evsaria.android.uikit.widget

import android.os.SystemClock
import android.view.View

/**
 * 防止频繁触发的事件点击监听器
 * @param disableDuration The duration in millis in which clicking the view is
 *                        disabled after it has been clicked
 * @property defaultInterval 默认的防频繁触发时间间隔，当前为300ms
 */
abstract class FreqLimitClickListener @Deprecated(
        message = "Use create instead.",
        replaceWith = ReplaceWith("create(disableDuration) {}"),
        level = DeprecationLevel.WARNING
) constructor(
    private val disableDuration: Long = defaultInterval
) : View.OnClickListener {

    /**
     * Starts at 0, so the first click is accepted. One listener set on several views shares this
     * stamp, which throttles them together.
     */
    @Volatile
    private var clickTime: Long = 0

    fun canClick(): Boolean {
        // The comparison is strict. With 300 ms, a click exactly 300 ms after the last accepted
        // one is dropped.
        return SystemClock.uptimeMillis() - clickTime > disableDuration
    }

    override fun onClick(v: View?) {
        v?.takeIf { canClick() }?.run {
            // The stamp is set before doClick runs, so a click fired from inside doClick is
            // rejected.
            clickTime = SystemClock.uptimeMillis()
            doClick(this)
        }
    }

    abstract fun doClick(v: View)

    companion object {

        // This is read when a listener is created. Changing it later leaves existing listeners on
        // their old interval.
        var defaultInterval: Long = 300

        fun create(disableDuration: Long = defaultInterval, doClick: (v: View) -> Unit): FreqLimitClickListener {
            return object : FreqLimitClickListener(disableDuration) {
                override fun doClick(v: View) {
                    doClick.invoke(v)
                }
            }
        }

        fun create(c: View.OnClickListener): FreqLimitClickListener {
            return object : FreqLimitClickListener(defaultInterval) {
                override fun doClick(v: View) {
                    c.onClick(v)
                }
            }
        }

    }
}
