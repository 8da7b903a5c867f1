/*
 * Handles the page's view.openFeed bridge call. It reads a configured primary list id and derives
 * a channel list id from it. It then sets the feed list service's cursor and minimum item count
 * for that list before opening the given schema. The page always gets a success callback after the
 * route is opened, whatever the service lookup returned.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.ContextSupplier
import kotlin.math.max

class FeedBridge {

    @BridgeMethod("view.openFeed")
    fun openFeed(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("schema") scheme: String,
        @BridgeParam("feed_count") feedCount: Int,
        @BridgeParam("cursor") cursor: Long,
        @BridgeParam("channel_extra") channelExtra: String,
        @BridgeParam("title") title: String
    ) {
        // The primary list id is sent to the opened page. It is also the base for the channel list
        // id that both service updates below are keyed on.
        val primaryListId = SettingService.getInstance().getValue<Int>(
            SettingKeyValues.KEY_WORLD_CUP_LIST_ID,
            SettingKeyValues.DEF_WORLD_CUP_LIST_ID,
            SettingKeyValues.KEY_BDS_SETTINGS)
        val listIdForChannel = ListIdUtil.getListIdForChannel(primaryListId, 0)

        // If the service is absent, both updates are skipped and the route still opens.
        val feedListService = ServiceManager.getService(IFeedListService::class.java)
        feedListService?.let {
            it.updateListCursor(listIdForChannel, false, cursor)
        }
        feedListService?.let {
            // Clamps the count to at least 1. For example, feed_count 0 or -3 becomes 1, and 10
            // stays 10. The route below still gets the unclamped value.
            it.updateFeedListMinFeedCount(listIdForChannel, max(1, feedCount).toLong())
        }
        // The page's raw values travel with fixed bundle extras. channel_extra is sent under both
        // its own key and bundle_channel_extra.
        SmartRouter.buildRoute(ContextSupplier.applicationContext, scheme)
            .withParam("feed_count", feedCount)
            .withParam("cursor", cursor)
            .withParam("channel_extra", channelExtra)
            .withParam("title", title)
            .withParam("bundle_primary_list_id", primaryListId)
            .withParam("bundle_parent_channel", 9999)
            .withParam("bundle_list_name", "世界杯")
            .withParam("bundle_event_type", "wordCup")
            .withParam("bundle_channel_extra", channelExtra)
            .withParam("bundle_hide_stub_view", 1)
            .open()
        bridgeContext.callback(BridgeResult.createSuccessResult())
    }
}
