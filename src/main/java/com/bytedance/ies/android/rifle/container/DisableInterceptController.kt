/*
 * Acts as a touch delegate for an SSWebView that keeps the parent from intercepting gestures which
 * start inside regions set from JavaScript. handleJsBroadcastEvent replaces the region list
 * whenever a "disableIntercept" broadcast arrives, and onTouchEvent tests each ACTION_DOWN against
 * that list. While touch tracking is enabled, events also feed a gesture detector that stamps
 * lastTapTime on single taps, which hasRecentTap reads, and reach the optional outside listener.
 * When enableScrollControl is set, the canScrollVertically flag gates both vertical scrolling and
 * ACTION_MOVE handling.
 */
package com.bytedance.ies.android.rifle.container

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.android.rifle.utils.FileUtils2
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.kit.web.SSWebView
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * 控制禁止拦截事件
 */
class DisableInterceptController(
        private var webView: SSWebView,
        private var canScrollVertically: Boolean = true,
        private var enableScrollControl: Boolean = false,
        private var outTouchListener: View.OnTouchListener? = null
) : SSWebView.WebTouchDelegate {
    companion object {
        private val TAG = DisableInterceptController::class.java.simpleName
    }

    /**
     * A rectangle in dp, measured from the web view's top-left corner; a region with no width or
     * height reaches Double.MAX_VALUE, so it has no right or bottom edge.
     */
    data class DisableInterceptRegion(
            @SerializedName("x") val x: Double = 0.0,
            @SerializedName("y") val y: Double = 0.0,
            @SerializedName("width") val width: Double = Double.MAX_VALUE,
            @SerializedName("height") val height: Double = Double.MAX_VALUE
    )

    /**
     * Stays null until a valid broadcast arrives; while null, no touch counts as inside a region.
     */
    private var regions: Array<DisableInterceptRegion>? = null
    /**
     * Holds the ACTION_DOWN decision for every later event of the same gesture.
     */
    private var intercepting = false
    private var lastTapTime: Long = 0
    private val appContext = webView.context.applicationContext
    /**
     * Lazy, so the detector is only built on the first touch seen while tracking is enabled.
     */
    private val gestureDetector by lazy {
        GestureDetector(appContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                lastTapTime = System.currentTimeMillis()
                return super.onSingleTapUp(e)
            }
        }).apply {
            setIsLongpressEnabled(true)
        }
    }

    fun setCanScrollVertically(canScrollVertically: Boolean) {
        this.canScrollVertically = canScrollVertically
    }

    fun setEnableScrollControl(enableScrollControl: Boolean) {
        this.enableScrollControl = enableScrollControl
    }

    fun setOutTouchListener(outTouchListener: View.OnTouchListener?) {
        this.outTouchListener = outTouchListener
    }

    /**
     * With scroll control on, scrolling needs both this controller's flag and the caller's flag;
     * otherwise the interface's default decides.
     */
    override fun shouldScrollVertically(dy: Int, canScrollVertically: Boolean): Boolean {
        return if (enableScrollControl) this.canScrollVertically && canScrollVertically else super.shouldScrollVertically(dy, canScrollVertically)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // On ACTION_DOWN, decide whether the touch starts inside a region where
        // the parent must not intercept; the decision holds for the rest of the gesture.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            intercepting = false

            val coord = IntArray(2)

            webView.getLocationOnScreen(coord)

            // Converts the touch to dp relative to the web view. For example, at density 2 a rawX
            // of 300 px with the view at screen x 100 gives 100 dp.
            intercepting = regions?.any {
                val x = UIUtils.px2dip(appContext, event.rawX - coord[0]).toDouble()
                val y = UIUtils.px2dip(appContext, event.rawY - coord[1]).toDouble()
                x >= it.x && x <= it.x + it.width &&
                        y >= it.y && y <= it.y + it.height
            } ?: false
        }

        // The request is repeated on every event of the gesture, not only on ACTION_DOWN.
        if (intercepting) {
            webView.requestDisallowInterceptTouchEvent(true)
        }

        if (webView.isTouchTrackingEnabled()) {
            gestureDetector.onTouchEvent(event)
            outTouchListener?.onTouch(webView, event)
        }
        // With scroll control on and vertical scrolling off, ACTION_MOVE is consumed here and
        // never reaches the default handling; other actions still do.
        return if (enableScrollControl) {
            if (canScrollVertically) {
                webView.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                return true
            }
            super.onTouchEvent(event)
        } else {
            return super.onTouchEvent(event)
        }
    }

    /**
     * Any other event name leaves the regions unchanged; any exception is logged and swallowed.
     */
    fun handleJsBroadcastEvent(params: JSONObject?) {
        try {
            if (params == null) {
                RifleLogger.log(TAG, "broad cast params is null")
                return
            }
            val jsonObject = JsonParser().parse(params.toString()).asJsonObject
            if (jsonObject?.get("eventName")?.asString == "disableIntercept") {
                // A missing "data" field or malformed region JSON sets regions to null, which
                // clears any earlier regions.
                regions = jsonObject.get("data")?.let {
                    try {
                        FileUtils2.getGson().fromJson(it, Array<DisableInterceptRegion>::class.java)
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                }
            }
        } catch (e: Throwable) {
            RifleLogger.logError(TAG, "handleJsBroadcastEvent failed", e)
        }
    }

    /**
     * For example, with a tap at 1000 ms and a timeInterval of 500, the result is true at 1300 ms
     * and false at 1600 ms.
     */
    override fun hasRecentTap(): Boolean {
        return System.currentTimeMillis() - lastTapTime < webView.timeInterval
    }
}
