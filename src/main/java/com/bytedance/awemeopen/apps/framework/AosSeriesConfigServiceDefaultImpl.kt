/*
 * Supplies the fallback AosSeriesConfigService that AosSeriesExtConfig uses when BdpManager
 * returns none, with series reported as disabled. Each method returns a fixed placeholder or does
 * nothing: a default SeriesConfig, no view provider, and listener registration and payment
 * requests are ignored.
 */
package com.bytedance.awemeopen.apps.framework

import android.app.Activity
import com.bytedance.awemeopen.export.api.AosSeriesConfigService
import com.bytedance.awemeopen.export.api.host.IGetHostUidCallback
import com.bytedance.awemeopen.export.api.series.SeriesConfig
import com.bytedance.awemeopen.export.api.series.SeriesMarker
import com.bytedance.awemeopen.export.api.series.SeriesTag
import com.bytedance.awemeopen.export.api.series.SeriesViewProvider
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl

@BdpServiceImpl(title = "aosSeriesConfig", desc = "", owner = "series.maintainer", priority = -10, services = [AosSeriesConfigService::class])
class AosSeriesConfigServiceDefaultImpl : AosSeriesConfigService {

    /**
     * Returns at once without invoking the callback, whatever enforce is.
     */
    override fun getHostUid(
        activity: Activity,
        enforce: Boolean,
        callback: IGetHostUidCallback?
    ): String {
        return ""
    }

    /**
     * Every item gets the pair (0, 0), whatever itemId is.
     */
    override fun getSeriesRange(itemId: Long): Pair<Int, Int> {
        return Pair(0, 0)
    }

    override fun getSeriesConfig(): SeriesConfig {
        return SeriesConfig()
    }

    override fun getSeriesViewProvider(): SeriesViewProvider? {
        return null
    }

    override fun isSeriesEnabled(): Boolean {
        return false
    }


    override fun registerListener(activity: Activity, listener: SeriesTag) {
        //NO-OP
    }

    override fun openPay(activity: Activity, seriesPayStr: String, callBack: SeriesMarker) {
        //NO-OP
    }

}
