/*
 * Fronts AosSeriesConfigService with one shared instance. That instance looks up a registered
 * implementation through BdpManager and falls back to AosSeriesConfigServiceDefaultImpl. Each
 * override forwards its arguments and result to that service unchanged, so callers get series
 * behaviour without knowing which implementation is in place.
 */
package com.bytedance.awemeopen.apps.framework

import android.app.Activity
import com.bytedance.awemeopen.export.api.AosSeriesConfigService
import com.bytedance.awemeopen.export.api.host.IGetHostUidCallback
import com.bytedance.awemeopen.export.api.series.SeriesAdConfig
import com.bytedance.awemeopen.export.api.series.SeriesConfig
import com.bytedance.awemeopen.export.api.series.SeriesMarker
import com.bytedance.awemeopen.export.api.series.SeriesTag
import com.bytedance.awemeopen.export.api.series.SeriesViewProvider
import com.bytedance.bdp.bdpbase.manager.BdpManager

class AosSeriesExtConfig private constructor() : AosSeriesConfigService {
    companion object {
        @JvmField
        val instance = AosSeriesExtConfig()
    }
    /**
     * Chosen once, when instance is created. Unlike in AosExtConfig this field is private, so
     * callers reach the service only through the overrides below.
     */
    private val service = BdpManager.getInst().getService(AosSeriesConfigService::class.java)
        ?: AosSeriesConfigServiceDefaultImpl()

    override fun getHostUid(
        activity: Activity,
        enforce: Boolean,
        callback: IGetHostUidCallback?
    ): String {
        return service.getHostUid(activity, enforce, callback)
    }

    override fun getSeriesRange(itemId: Long): Pair<Int, Int> {
        return service.getSeriesRange(itemId)
    }

    override fun getSeriesConfig(): SeriesConfig {
        return service.getSeriesConfig()
    }

    override fun getSeriesAdConfig(): SeriesAdConfig {
        return service.getSeriesAdConfig()
    }

    override fun getSeriesViewProvider(): SeriesViewProvider? {
        return service.getSeriesViewProvider()
    }

    override fun isSeriesEnabled(): Boolean {
        return service.isSeriesEnabled()
    }


    /**
     * Registration and payment go straight to the service. With the fallback service, both calls
     * have no effect.
     */
    override fun registerListener(activity: Activity, listener: SeriesTag) {
        service.registerListener(activity, listener)

    }

    override fun openPay(activity: Activity, seriesPayStr: String, callBack: SeriesMarker) {
        service.openPay(activity, seriesPayStr, callBack)

    }

}
