/*
 * Checks every touch down before the children see it. If the focused view is an EditText and the
 * touch lands outside it and outside every exempt view, the layout hides the soft keyboard, takes
 * focus itself and runs each callback. That down event is then consumed. The activity and the
 * input method manager are looked up lazily on first use.
 */
package com.evsaria.android.uikit.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout

/**
 * 点击输入框以外区域时隐藏软键盘的布局
 * @property callbacks 软键盘隐藏后触发的回调函数数组
 * @property exemptViews 触发软键盘隐藏时需要豁免的View列表，点击这些View时不触发软键盘隐藏
 * @property activity 该布局所处的Activity，通过所处Context向父级一直查找所属Activity
 * @property imm 该布局所处的输入法管理实例
 */
open class ImeRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val callbacks = arrayListOf<() -> Unit>()
    private val exemptViews = hashSetOf<View>()

    private val activity: Activity? by lazy { findActivity(context) }
    private val imm: InputMethodManager? by lazy { context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val activity = activity
        // If no Activity is found, the layout never intercepts.
        if (activity != null && ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            if (shouldHideKeyboard(activity.currentFocus, ev)) {
                imm?.hideSoftInputFromWindow(this.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                requestFocus()
                callbacks.forEach { it() }
                // Returning true intercepts the gesture, so the tapped child never receives this
                // down event.
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 判断点击事件是否在给定的View内，不在则应该隐藏软键盘即返回true
     * @return Boolean 点击事件是否在View内，true代表触发事件不在View内，需要隐藏键盘
     */
    private fun shouldHideKeyboard(view: View?, event: MotionEvent): Boolean {
        // Only a focused EditText counts. Any other focused view, or none, leaves the keyboard
        // alone.
        var shouldHide = view is EditText
            && !isPointInView(view, event.rawX, event.rawY)
        if (shouldHide) {
            exemptViews.forEach { exemptV ->
                if (isPointInView(exemptV, event.rawX, event.rawY)) {
                    shouldHide = false
                }
            }
        }
        return shouldHide
    }

    private fun isPointInView(view: View, x: Float, y: Float): Boolean {
        // A detached view has no usable screen location, so it is treated as not containing the
        // point.
        if (!view.isAttachedToWindow) {
            return false
        }
        val loc = intArrayOf(0, 0)
        view.getLocationOnScreen(loc)
        // Each range starts one pixel past the edge and stops before the far edge. With an x
        // location of 100 and a width of 50, only x from 101 to 149 counts as inside.
        return x.toInt() in (loc[0] + 1) until (loc[0] + view.width) && y.toInt() in (loc[1] + 1) until (loc[1] + view.height)
    }

    private fun findActivity(context: Context): Activity? {
        // Unwraps the ContextWrapper chain through baseContext until an Activity appears. It
        // returns null when the chain ends without one.
        return context as? Activity
            ?: if (context is ContextWrapper) findActivity(context.baseContext) else null
    }

}
