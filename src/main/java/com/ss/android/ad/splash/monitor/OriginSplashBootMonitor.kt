/*
 * Times the TopView start-up path on its own recorder. It uses the same init and pick phases as
 * the normal monitor, then a TopView render phase that ends collection. report runs once, freezes
 * the recorder, and hands a category map and the per-phase durations with their sum to the
 * caller's callback instead of sending them itself.
 */
package com.ss.android.ad.splash.monitor

import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_SPLASH_INIT
import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_SPLASH_PICK_MODEL
import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_SPLASH_PRE_INIT
import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_SPLASH_PRE_PICK
import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_TOPVIEW_FIRST_RENDER
import com.ss.android.ad.splash.utils.Logger

/**
 * 开屏广告 Topview 采集与数据组装上报
 */
object OriginSplashBootMonitor {

    private val recorder = SplashAdBootInfoRecorder()

    /**
     * Set by onPickFinish and reported as has_topView, while has_ad comes from the normal
     * monitor's flag.
     */
    private var hasAd = false

    private var hasReport = false

    /**
     * 开屏预初始化
     */
    fun onSDKPreInit(coldBootBegin: Long) {
        // The pre-init end uses System.currentTimeMillis, so coldBootBegin must be on that clock
        // too.
        recorder.begin(EVENT_SPLASH_PRE_INIT, coldBootBegin)
        recorder.end(EVENT_SPLASH_PRE_INIT, System.currentTimeMillis())
        recorder.begin(EVENT_SPLASH_INIT)
    }

    /**
     * 开屏 SDK 初始化完毕
     */
    fun onSDKInitFinish() {
        recorder.end(EVENT_SPLASH_INIT)
        recorder.begin(EVENT_SPLASH_PRE_PICK)
    }

    /**
     * 开始选择模型
     */
    fun onPrePick() {
        recorder.end(EVENT_SPLASH_PRE_PICK)
        recorder.begin(EVENT_SPLASH_PICK_MODEL)
    }

    /**
     * 选择模型完毕
     * @param result 是否有广告
     */
    fun onPickFinish(result: Boolean) {
        recorder.end(EVENT_SPLASH_PICK_MODEL)
        this.hasAd = result
        // Without a TopView, the render phase is stored as 0 because it has no begin, and
        // recording stops.
        if (hasAd) {
            recorder.begin(EVENT_TOPVIEW_FIRST_RENDER)
        } else {
            recorder.end(EVENT_TOPVIEW_FIRST_RENDER)
            finish()
        }
    }

    /**
     * 渲染完毕
     */
    fun onRenderFinish() {
        // Rendering is the last TopView phase, so collection ends here.
        recorder.end(EVENT_TOPVIEW_FIRST_RENDER)
        finish()
    }

    /**
     * 结束采集
     */
    fun finish() {
        recorder.finish()
    }

    /**
     * 计算并上报 TopView 启动后展示信息
     * @param onMonitor 监控上报回调
     */
    fun report(
        onMonitor: (
            serviceName: String,
            category: Map<String, Int>,
            metric: Map<String, Long>
        ) -> Unit,
    ) {
        if (hasReport) {
            Logger.d("monitor service=topview_show_time_profile, duplicate")
            return
        }
        // Phases still open at this point are frozen out and do not appear in metric.
        finish()
        hasReport = true
        // has_ad reflects whatever the normal monitor last picked, so it is 0 if that monitor's
        // onPickFinish has not run yet.
        val category = mapOf(
            "has_ad" to if (NormalSplashAdBootMonitor.hasAd) 1 else 0,
            "has_topView" to if (hasAd) 1 else 0
        )
        val metric = HashMap<String, Long>()
        // Copies each ended phase into metric and sums them; for example, pre-init 40, init 100
        // and pick 20 give total_duration 160.
        val total = recorder.recordMap.asSequence()
            .onEach { metric[it.key] = it.value }
            .map { it.value }
            .sum()
        metric["total_duration"] = total
        // The caller decides how to send the data; the service name matches the one in the
        // duplicate log above.
        onMonitor("topview_show_time_profile", category, metric)
        Logger.d("monitor service=topview_show_time_profile, category=${category}, metric=${metric}")
    }
}
