package com.evsaria.android.superb.m_ad

import android.os.SystemClock
import com.bykv.vk.openvk.TTVfSdk
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.utils.log.Logger

/**
 * Told by the Pangle SDK when its start finished (AdService.initPangleAdSDK): success sets
 * AdService.pangolinInitSuccess, which the GroMore service and the ad loaders read; both outcomes
 * report how long the start took since startTime (elapsedRealtime).
 */
class PangleInitCallback(private val startTime: Long) : TTVfSdk.InitCallback {

    override fun success() {
        AdService.pangolinInitSuccess.set(true)
        PangolinAdUtil.reportSdkInitDetail("init_success", SystemClock.elapsedRealtime() - startTime)
        PangolinAdUtil.reportInitFinish()
    }

    override fun fail(code: Int, msg: String?) {
        AdService.pangolinInitSuccess.set(false)
        Logger.e("PangleInitCallback", "pangle init fail: $code $msg")
        PangolinAdUtil.reportSdkInitDetail("init_fail", SystemClock.elapsedRealtime() - startTime, code)
    }
}
