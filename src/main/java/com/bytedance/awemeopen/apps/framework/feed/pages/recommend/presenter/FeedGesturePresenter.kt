/*
 * Turns touches on the gesture view into feed actions for a series page. Every event goes first to
 * a GestureDetector. There, a long press opens the bottom panel and a long leftward fling calls
 * onTap. Unless a long press has already happened in the same gesture, the event then goes to a
 * scroll listener from GestureTouchHelper that forwards scroll offsets to pageConfig. Series
 * autoplay stops while the panel is shown and resumes when it is dismissed. Between onBind and
 * onUnbind a lifecycle observer tracks whether the page is resumed, so handler messages call
 * canScroll only then.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.annotation.SuppressLint
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.helper.SeriesFeedHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosSeriesBottomPanelDialog
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.GestureCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetVisibilityListener
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.report.WebReportActivity
import com.bytedance.awemeopen.apps.framework.utils.GestureTouchHelper
import com.bytedance.awemeopen.domain.user.login.LoginHelper
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler2
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.domain.series.SeriesState

@SuppressLint("ClickableViewAccessibility")
class FeedGesturePresenter(private val groupParams: SeriesGroupParameters,
    private val gestureView: View,
    private val pageConfig: GestureCallbacks) :
    FeedBasePresenter<SeriesState>(groupParams.itemView), WeakHandler2.MessageListener {

    /**
     * Lateinit state set in onBind; the panel and both report helpers read it, so a long press
     * before the first bind would throw.
     */
    private lateinit var data: SeriesState

    /**
     * Set by onLongPress and cleared on each ACTION_DOWN; while it is true, the rest of that
     * gesture bypasses touchListener.
     */
    private var longPressed = false

    private val messageHandler = WeakHandler2(this)

    /**
     * Starts true, so messages that arrive before any lifecycle event still reach canScroll; the
     * observer flips it on resume and pause.
     */
    private var isResumed = true
    private val lifecycleObserver = object : GenericLifecycleObserver {
        override fun onStateChanged(
            owner: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> isResumed = true
                Lifecycle.Event.ON_PAUSE -> isResumed = false
                else -> {}
            }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so both this field and
     * touchListener are set before the init block installs the listener that uses them.
     */
    private var gestureDetector: GestureDetector? = createGestureDetector()

    private var touchListener: View.OnTouchListener = createTouchListener()

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind(data: SeriesState) {
        this.data = data
        groupParams.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    override fun onUnbind() {
        groupParams.lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }

    init {
        gestureView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Resetting on every ACTION_DOWN means a long press in an earlier gesture never
                // blocks the next one.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    longPressed = false
                }
                gestureDetector?.onTouchEvent(event)
                // 长按后不再把事件交给普通的触摸处理
                if (!longPressed) {
                    touchListener.onTouch(v, event)
                }
                // Consuming every event keeps the rest of the gesture coming to this listener.
                return true
            }
        })

    }

    private fun createGestureDetector() = GestureDetector(context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                longPressed = true
                showBottomPanel(e)
                sendTransLayerClickReport()
            }

            // Only right-to-left travel counts: a fling that starts at rawX 800 and ends at 450
            // gives 350, which is over 300, so onTap runs; a rightward fling gives a negative
            // difference.
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // 向左滑动超过300px
                if (e1.rawX - e2.rawX > 300) {
                    pageConfig.onTap?.invoke()
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })


    fun showBottomPanel(e: MotionEvent?) {
        // 取消剧集视图上正在进行的触摸
        e?.let {
            // A synthetic ACTION_CANCEL carrying the long press's down time and position tells the
            // series view to drop the touch it was tracking; this step is skipped when e is null.
            val seriesView = SeriesFeedHelper.getSeriesView(groupParams)
            seriesView?.dispatchTouchEvent(MotionEvent.obtain(it.downTime, it.eventTime,
                MotionEvent.ACTION_CANCEL, it.x, it.y, it.metaState))
        }
        // Without an activity no panel is shown and autoplay keeps running.
        val activity = groupParams.activity ?: return
        val panelDialog = AosSeriesBottomPanelDialog(activity, groupParams, data,
            NoOpPanelCallback())
        // The constructor receives a BottomSheetVisibilityListener whose onShow and onHide do
        // nothing, while dismiss and report clicks come through the PanelCallback set here.
        panelDialog.setPanelCallback(PanelCallback())
        if (groupParams.activity != null) {
            panelDialog.show()
            // Stopping autoplay here pairs with openSeriesAutoPlay in onPanelDismiss, and onReady
            // pairs with onRelease there.
            AutoPlayEvents.stopSeriesAutoPlay()
            pageConfig.onReady?.invoke()
        }
    }

    /**
     * messageHandler is handed to GestureTouchHelper, and messages delivered to it come back
     * through onMessage.
     */
    private fun createTouchListener() = GestureTouchHelper.createTouchListener(context, messageHandler,
        object : GestureTouchHelper.TouchCallback {
            override fun onScroll(
                view: View?,
                scrollOffset: MotionEvent?,
                totalOffset: MotionEvent?,
                trans: MotionEvent?
            ) {
                pageConfig.onScroll?.invoke(scrollOffset, totalOffset, trans)
            }

            override fun onTouchEvent(view: View?, event: MotionEvent?) {
            }
        })

    override fun onMessage(msg: Message?) {
        when (msg?.what) {
            // canScroll runs for what 0 only while the page is resumed; other codes and a null
            // message are ignored.
            0 -> if (isResumed) {
                pageConfig.canScroll?.invoke()
            }
        }
    }

    private inner class PanelCallback : AosSeriesBottomPanelDialog.PanelCallback {
        override fun onPanelDismiss() {
            AutoPlayEvents.openSeriesAutoPlay()
            pageConfig.onRelease?.invoke()
        }

        override fun onReportClick() {
            // The report event is sent before the login check, so it fires whatever the login
            // outcome.
            sendPlayletReport()
            LoginHelper.checkLogin(groupParams.activity!!,
                LoginTypeMapper.clickReport,
                {
                    // The report page opens only when canDoubleTap is null or returns anything
                    // other than true.
                    if (pageConfig.canDoubleTap?.invoke() != true) {
                        WebReportActivity.start(context,
                            403,
                            data.getEpisodeId().toString(),
                            "",
                            groupParams.viewModel.getPageKey())
                    }
                })
        }
    }

    private class NoOpPanelCallback : BottomSheetVisibilityListener {
        override fun onShow() {
        }

        override fun onHide() {
        }
    }

    /**
     * Both report helpers build the same insertion-ordered map of enter_from, playlet_id and
     * playlet_name, and they differ only in the event name.
     */
    private fun sendPlayletReport() {
        AosEventReporter.reportEventWithParams("playlet_report",
            LinkedHashMap<String, Any>().apply {
                groupParams.viewModel.getPageKey().also { value ->
                    put("enter_from", value)
                }
                put("playlet_id", data.getEpisodeId())
                put("playlet_name", data.getAlbumTitle())
            })
    }

    private fun sendTransLayerClickReport() {
        AosEventReporter.reportEventWithParams("playlet_click_trans_layer",
            LinkedHashMap<String, Any>().apply {
                groupParams.viewModel.getPageKey().also { value ->
                    put("enter_from", value)
                }
                put("playlet_id", data.getEpisodeId())
                put("playlet_name", data.getAlbumTitle())
            })
    }
}
