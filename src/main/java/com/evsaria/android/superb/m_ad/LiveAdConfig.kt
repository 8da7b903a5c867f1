/*
 * Implements the live ad SDK's custom configuration hooks. These hooks open route schemas, forward
 * SDK events to app logging, answer numeric queries about live service state, and map ad slot
 * types to entry labels. Every patched hook first consults the patch proxy and returns its result
 * when supported. Live state comes from ILiveSaasService, which is looked up through
 * ServiceManager on each call.
 */
package com.evsaria.android.superb.m_ad

import android.os.Bundle
import android.text.TextUtils
import com.bykv.vk.openvk.live.ILiveAdCustomConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.live.LivePluginHelper
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject

class LiveAdConfig internal constructor() : ILiveAdCustomConfig {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns 0 once a non-empty schema has been handed to SmartRouter. It returns 1 for a null or
     * empty schema, or after a routing exception, which is logged.
     */
    override fun openLR(schema: String?): Int {
        val proxy = PatchProxy.proxy(arrayOf(schema),
                this, changeQuickRedirect, false, 23293)
        if (proxy.isSupported) {
            return proxy.result as Int
        }

        try {
            schema?.let {
                if (it.isNotEmpty()) {
                    SmartRouter.buildRoute(ContextSupplier.applicationContext, it).open()
                    return 0
                }
            }
        } catch (e: Exception) {
            Logger.e(AdService.TAG, "openLR error: ", e)
        }
        return 1
    }

    /**
     * Every non-empty key with a non-null value is copied into a map and posted under the event
     * name with a csj_live_ prefix, so event enter becomes csj_live_enter. A null event posts
     * nothing, and a null JSON posts the event with no extras.
     */
    override fun onEventV3(event: String?, paramsJson: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(event, paramsJson),
                        this, changeQuickRedirect, false, 23294).isSupported) {
            return
        }

        event?.let {
            val map = HashMap<String, Any>()
            paramsJson?.let {
                val iterator = paramsJson.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = paramsJson.opt(key)
                    if (!TextUtils.isEmpty(key) && value != null) {
                        map[key] = value
                    }
                }
            }
            AppLogEvent.Builder
                    .obtain("csj_live_$event")
                    .setExtras(map)
                    .postEvent()
        }
    }

    /**
     * Action 1 gives 0 when live is disabled, 1 while the service is missing or reports init
     * incomplete, and 2 otherwise. Action 3 gives the service's isBindDouyin result, or false
     * without a service. Any other action gives 0.
     */
    override fun invoke(action: Int, params: Bundle?): Any? {
        val proxy = PatchProxy.proxy(arrayOf(action, params),
                this, changeQuickRedirect, false, 23295)
        if (proxy.isSupported) {
            return proxy.result
        }

        if (action == 1) {
            if (LivePluginHelper.isLiveEnabled()) {
                val service = ServiceManager.getService(ILiveSaasService::class.java)
                return if (service?.initComplete() != true) {
                    1
                } else {
                    2
                }
            }
        } else if (action == 3) {
            val service = ServiceManager.getService(ILiveSaasService::class.java)
            return service?.isBindDouyin() ?: false
        }
        return 0
    }

    /**
     * Slot type 9 maps to ad_link_draw, while 5 and every other value map to ad_link_feed.
     */
    override fun convertToEnterFromMerge(adSlotType: Int): String {
        return when (adSlotType) {
            5 -> "ad_link_feed"
            9 -> "ad_link_draw"
            else -> "ad_link_feed"
        }
    }

    /**
     * Types 5 and 9 yield video_card only when not a live stream, and every other case yields
     * live_cell.
     */
    override fun convertToEnterMethod(adSlotType: Int, isLiveStream: Boolean): String {
        return when (adSlotType) {
            5,
            9 -> if (isLiveStream) "live_cell" else "video_card"
            else -> "live_cell"
        }
    }
}
