/*
 * Routes touches on gestureView into a gesture listener built by GestureHelper.create and forwards
 * its scroll callbacks to the supplied GestureCallbacks. A lifecycle observer is added on bind and
 * removed on unbind. It sets messageEnabled to true on resume and false on pause, and onMessage
 * checks that flag for messages delivered through the WeakHandler2.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.presenter

import android.annotation.SuppressLint
import android.os.Message
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.GestureCallbacks
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler2
import com.bytedance.awemeopen.apps.framework.utils.gesture.GestureHelper
import com.bytedance.awemeopen.domain.series.SeriesState

@SuppressLint("ClickableViewAccessibility")
class SeriesLightGesturePresenter(
    feedGroupParameters: SeriesLightParameters,
    private val gestureView: View,
    private val config: GestureCallbacks,
) : FeedBasePresenter<SeriesState>(feedGroupParameters.itemView),
    WeakHandler2.MessageListener {
    private val parameters = feedGroupParameters
    private var seriesItem: SeriesState? = null
    private var touchLocked = false
    var messageEnabled: Boolean = true
    /**
     * Declared before touchListener because createTouchListener passes it to GestureHelper.create,
     * and property initializers run in declaration order.
     */
    private val gestureHelper =
        WeakHandler2(this)

    private val lifecycleObserver =
        GenericLifecycleObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> messageEnabled = true
                Lifecycle.Event.ON_PAUSE -> messageEnabled = false
                else -> Unit
            }
        }
    private val touchListener = createTouchListener()

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind(data: SeriesState) {
        seriesItem = data
        // Adding the observer replays events up to the current lifecycle state, so binding while
        // already resumed sets messageEnabled to true at once.
        parameters.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    override fun onUnbind() {
        parameters.lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }

    private fun createTouchListener(): View.OnTouchListener {
        return GestureHelper.create(
            context,
            gestureHelper,
            object : GestureHelper {
                override fun onTouch(
                    v: View,
                    ev: MotionEvent
                ) {
                }

                override fun onScroll(
                    view: View,
                    down: MotionEvent,
                    last: MotionEvent,
                    ev: MotionEvent
                ) {
                    // Nothing happens when onScroll is null.
                    config.onScroll?.invoke(down, last, ev)
                }
            }
        )
    }

    override fun onMessage(msg: Message?) {
        // Null messages are ignored, and so is any what other than 0.
        msg ?: return
        when (msg.what) {
            0 -> {
                if (messageEnabled) {
                    if (config.canScroll?.invoke() == true) Unit
                }
            }
        }
    }

    /**
     * This init block follows all property initializers, so touchListener already exists when the
     * wrapper below calls it.
     */
    init {
        gestureView.setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(
                    v: View,
                    event: MotionEvent,
                ): Boolean {
                    // Each new gesture starts unlocked, so a lock set during one gesture cannot
                    // block the next.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        touchLocked = false
                    }
                    if (!touchLocked) {
                        touchListener.onTouch(v, event)
                    }
                    // Returning true even while locked consumes the gesture, so gestureView keeps
                    // receiving the move and up events after ACTION_DOWN.
                    return true
                }
            }
        )
    }
}
