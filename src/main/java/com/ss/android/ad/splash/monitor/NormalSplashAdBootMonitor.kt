/*
 * Times the non-TopView splash start-up as a chain of phases on a private recorder, and reports
 * the results once. Each callback ends the current phase and begins the next one, so the calls are
 * expected in this order: pre-init, init finish, pre-pick, pick finish, render finish, first
 * frame. report then freezes the recorder and sends each phase duration, plus their sum, with an
 * ad/no-ad status.
 */
package com.ss.android.ad.splash.monitor

import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_SPLASH_FIRST_RENDER
import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_SPLASH_INIT
import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_SPLASH_PICK_MODEL
import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_SPLASH_PRE_INIT
import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_SPLASH_PRE_PICK
import com.ss.android.ad.splash.monitor.SplashAdBootInfoRecorder.Companion.EVENT_SPLASH_SHOW
import com.ss.android.ad.splash.utils.Logger
import org.json.JSONObject

/**
 * 开屏广告启动信息采集与上报（不包括 Topview 采集）
 */
object NormalSplashAdBootMonitor {

    /**
     * Holds this monitor's own phase timings, kept apart from the TopView monitor's recorder.
     */
    private val recorder = SplashAdBootInfoRecorder()

    /**
     * Holds the result of the last onPickFinish and drives the status here; it is internal so that
     * the TopView monitor can report it as has_ad.
     */
    internal var hasAd = false

    /**
     * Set by the first report, so any later call only logs and returns.
     */
    private var hasReport = false

    /**
     * 开屏预初始化
     */
    fun onSDKPreInit(coldBootBegin: Long) {
        // The pre-init phase is closed with wall-clock time, so coldBootBegin must also be a
        // System.currentTimeMillis value; every other phase uses the recorder's default uptime
        // clock.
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
        // With no ad, render and show never happen. Ending the render phase without a begin stores
        // 0 for it, and finishing stops the show phase from being recorded at all.
        if (hasAd) {
            recorder.begin(EVENT_SPLASH_FIRST_RENDER)
        } else {
            recorder.end(EVENT_SPLASH_FIRST_RENDER)
            finish()
        }
    }

    /**
     * 渲染完毕
     */
    fun onRenderFinish() {
        recorder.end(EVENT_SPLASH_FIRST_RENDER)
        recorder.begin(EVENT_SPLASH_SHOW)
    }

    /**
     * 开屏展示
     */
    fun onFeedFirstFrameShow() {
        recorder.end(EVENT_SPLASH_SHOW)
        // The first frame closes the last phase, so recording stops here; report can still run
        // later.
        finish()
    }

    /**
     * 结束采集
     */
    fun finish() {
        recorder.finish()
    }

    /**
     * 计算并上报开屏启动后展示信息
     */
    fun report() {
        if (hasReport) {
            Logger.d("monitor service=splash_sdk_show_time_profile, duplicate")
            return
        }
        // Freezing first means any phase still open when report runs is left out, not measured
        // later.
        finish()
        hasReport = true
        val status = if (hasAd) {
            1
        } else {
            0
        }
        val duration = JSONObject()
        // Sums only the phases that were ended; for example, init 120 and pick 30 give
        // total_duration 150.
        val total = recorder.recordMap.asSequence()
            .onEach { duration.put(it.key, it.value) }
            .map { it.value }
            .sum()
        duration.put("total_duration", total)
        SplashAdMonitor.getInstance()
            .monitorStatusAndDuration("splash_sdk_show_time_profile", status, duration, null)
        Logger.d("monitor service=splash_sdk_show_time_profile, status=${status}, duration=${duration}")
    }
}
