package com.bytedance.awemeopen.export.api

import android.app.Activity
import com.bytedance.awemeopen.export.api.host.IGetHostUidCallback
import com.bytedance.awemeopen.export.api.series.SeriesMarker
import com.bytedance.awemeopen.export.api.series.SeriesAdConfig
import com.bytedance.awemeopen.export.api.series.SeriesConfig
import com.bytedance.awemeopen.export.api.series.SeriesTag
import com.bytedance.awemeopen.export.api.series.SeriesViewProvider
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

@BdpService(
    title = "宿主接入短剧扩展配置接口",
    desc = "标准版宿主可定制的扩展",
    category = "配置",
    owner = "lisi",
    since = "1.0.0"
)
/**
 * A host implementing this service supplies the seven abstract members; getSeriesAdConfig has a
 * default (no ad insertion).
 */
interface AosSeriesConfigService : IBdpService {

    fun isSeriesEnabled(): Boolean

    fun getSeriesConfig(): SeriesConfig

    fun registerListener(activity: Activity, listener: SeriesTag)

    fun openPay(activity: Activity, seriesPayStr: String, callBack: SeriesMarker)

    /**
     * Both values of the pair come from the host for the given seriesId.
     */
    fun getSeriesRange(itemId: Long): Pair<Int, Int>

    // 获取当前用户的uid
    fun getHostUid(
        activity: Activity,
        isLightTheme: Boolean,
        callback: IGetHostUidCallback?
    ): String

    fun getSeriesViewProvider(): SeriesViewProvider?

    /** Ad insertion between episodes; a host that does not say leaves it off. */
    fun getSeriesAdConfig(): SeriesAdConfig = object : SeriesAdConfig {
        override fun isAdInsertEnabled() = false
        override fun getFreeAdInterval() = 0
        override fun getAdEncourageAdInterval() = 0
        override fun getChargeAdInterval() = 0
    }

}
