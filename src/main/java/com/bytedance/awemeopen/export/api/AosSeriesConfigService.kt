package com.bytedance.awemeopen.export.api

import android.app.Activity
import com.bytedance.awemeopen.export.api.host.IGetHostUidCallback
import com.bytedance.awemeopen.export.api.series.SeriesMarker
import com.bytedance.awemeopen.export.api.series.SeriesSettings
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
 * Every member is abstract, so a host implementing this service must supply all seven.
 */
interface AosSeriesConfigService : IBdpService {

    fun isEnabled(): Boolean

    fun getSeriesSettings(): SeriesSettings

    fun openSeriesTag(activity: Activity, tag: SeriesTag)

    fun openSeriesPage(activity: Activity, id: String, marker: SeriesMarker)

    /**
     * Both values of the pair come from the host for the given seriesId.
     */
    fun getEpisodeRange(seriesId: Long): Pair<Int, Int>

    // 获取当前用户的uid
    fun getUid(
        activity: Activity,
        isLightTheme: Boolean,
        callback: IGetHostUidCallback
    ): String

    fun getSeriesViewProvider(): SeriesViewProvider

}
