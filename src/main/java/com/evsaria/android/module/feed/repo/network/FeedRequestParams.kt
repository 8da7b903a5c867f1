/*
 * Builds the query parameters for feed list requests by writing keys into a map that the caller
 * supplies, using the list id or list type string and app settings and services. Each add method
 * changes that map in place and returns nothing. A few methods keep values that are already
 * present, while the rest overwrite them. Order matters: the tag_ branch of addChannelListType and
 * addLocalTestAdParams both read list_type, so they depend on what earlier calls have set. Every
 * method first calls PatchProxy.proxy with its own id and returns early when the result
 * isSupported.
 */
package com.evsaria.android.module.feed.repo.network

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_developer.IDeveloperService
import com.evsaria.android.i_mine.IMineService
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.module.feed.repo.utils.FirstRefreshCountCache
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.settings.SettingService

object FeedRequestParams {
    // Callers reach this object as `FeedRequestParams.instance`.
    @JvmStatic
    val instance: FeedRequestParams get() = this


    /**
     * Shared by every PatchProxy.proxy check in this object; it is public and mutable so it can be
     * assigned from outside.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Resolved through ServiceManager only on first access and reused after that; Kotlin's default
     * lazy is synchronized.
     */
    private val developerServiceLazy = lazy { ServiceManager.getService(IDeveloperService::class.java) }
    private val developerService: IDeveloperService?
        get() {
            // When the proxy is supported, its result replaces the lazily resolved service.
            val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 19469)
            if (proxy.isSupported) {
                return proxy.result as IDeveloperService?
            }
            return developerServiceLazy.value
        }

    fun addListTypeAndUserId(listType: String, params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(listType, params), this, changeQuickRedirect, false, 19474).isSupported) {
            return
        }
        // Trailing empty parts are dropped, and user_id is taken from the second-to-last part. For
        // example, "a_123_b_" gives ["a","123","b"], pos 1, list_type "a" and user_id "123". "a_b"
        // gives pos 0, so nothing is written.
        val parts = listType.split("_").dropLastWhile { it.isEmpty() }.toTypedArray()
        val length = parts.size
        val pos = length - 2
        if (pos > 0) {
            params.put("list_type", parts[0])
            params.put("user_id", parts[pos])
        }
    }

    fun addAutoPlayParams(params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 19467).isSupported) {
            return
        }
        // Only fills keys that are absent, so values the caller has already put in take precedence
        // over the settings.
        if (!params.containsKey("auto_play_wifi")) {
            val service = SettingService.getInstance()
            val autoPlayWifi = service.getValue(SettingKeyValues.KEY_AUTO_PLAY_VIDEO_WIFI, SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_WIFI).toString()
            params.put("auto_play_wifi", autoPlayWifi)
        }
        if (!params.containsKey("auto_play_mobile")) {
            val service = SettingService.getInstance()
            val autoPlayMobile = service.getValue(SettingKeyValues.KEY_AUTO_PLAY_VIDEO_NOT_WIFI, SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_NOT_WIFI).toString()
            params.put("auto_play_mobile", autoPlayMobile)
        }
    }

    fun addHistoryTypeParam(listId: String, params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(listId, params), this, changeQuickRedirect, false, 19477).isSupported) {
            return
        }
        // The type is added only for read-history list ids; other ids leave the map unchanged.
        if (listId.contains("read_history")) {
            val historyListType = ListIdUtil.getHistoryRequestType(listId)
            params.put("type", historyListType.toString())
        }
    }

    fun addHashtagParams(listType: String, params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(listType, params), this, changeQuickRedirect, false, 19470).isSupported) {
            return
        }
        val tags = ListIdUtil.extractTagIdAndName(listType)
        // The first extracted element becomes hashtag_id and the second becomes hashtag_text.
        if (tags.isNotEmpty()) {
            params.put("hashtag_id", tags[0])
            params.put("hashtag_text", tags[1])
        }
    }

    fun addListIdParams(listId: String, params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(listId, params), this, changeQuickRedirect, false, 19472).isSupported) {
            return
        }
        addChannelListType(listId, params)
    }

    private fun addChannelListType(listId: String, params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(listId, params), this, changeQuickRedirect, false, 19478).isSupported) {
            return
        }
        // For feed_ ids, the sub-channel type gives list_type plus sub_channel_type (ids[1] or
        // "0"), and "30" maps to list_type "403" with is_inner "1". Otherwise a non-"0" ids[1]
        // wins over ids[0]. For example, ["5","12"] gives "12", and ["5","0"] gives "5". When
        // nothing can be extracted, the whole listId is sent as list_type.
        if (listId.startsWith("feed_")) {
            val ids = ListIdUtil.extractChannelIdFromListId(listId)
            if (ids.isNotEmpty()) {
                if (ids[0] == CellTypeIds.subChannelListType().toString()) {
                    params.put("list_type", ids[0])
                    if (ids.size > 1) {
                        params.put("sub_channel_type", ids[1])
                    } else {
                        params.put("sub_channel_type", "0")
                    }
                } else if (ids[0] == 30.toString()) {
                    params.put("list_type", 403.toString())
                    params.put("is_inner", "1")
                } else {
                    if (ids.size > 1) {
                        if (ids[1] != "0") {
                            params.put("list_type", ids[1])
                        } else {
                            params.put("list_type", ids[0])
                        }
                    } else {
                        params.put("list_type", ids[0])
                    }
                }
            } else {
                params.put("list_type", listId)
            }
        } else if (listId.startsWith("tag_")) {
            // A list_type of 53 or 61 that is already set is kept; any other value, or none,
            // becomes "3".
            if (params["list_type"] != "53" && params["list_type"] != "61") {
                params.put("list_type", "3")
            }
        } else if (listId.startsWith("discoveryFollow_")) {
            // When no id can be extracted, list_type is left as it was.
            val ids = ListIdUtil.extractChannelIdFromListId(listId)
            if (ids.isNotEmpty()) {
                params.put("list_type", ids[0])
            }
        }
    }

    fun addOptimizeFirstItemParam(params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 19471).isSupported) {
            return
        }
        params.put("optimize_first_item", PrivacyDialogHelper.isFeedOptimizeFirstItem().toString())
    }

    fun addHashtagRequestType(listId: String, params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(listId, params), this, changeQuickRedirect, false, 19475).isSupported) {
            return
        }
        val mineService = ServiceManager.getService(IMineService::class.java)
        // A missing mine service is treated as personalization being on.
        val isPersonalizedOpen = mineService?.isPersonalizedOpen() ?: true
        // The first matching substring wins, and unmatched ids default to "0".
        val requestType = when {
            listId.contains("hashtag_hot_") -> "0"
            listId.contains("hashtag_fresh_") -> "1"
            listId.contains("hashtag_recommned_") -> "2"
            listId.contains("hashtag_module_") -> "0"  // module与hot的请求类型相同
            else -> "0"
        }
        // A request type the caller has already supplied is kept here.
        if (!params.containsKey("hashtag_request_type")) {
            params.put("hashtag_request_type", requestType)
        }
        // This runs after the containsKey check and overwrites any value with "1" whenever
        // personalization is off and the id-derived type is "0". For example, "hashtag_hot_x" with
        // personalization off sends "1".
        if (!isPersonalizedOpen && requestType == "0") {
            params.put("hashtag_request_type", "1")
        }
    }

    fun addFeedStatsParams(listId: String, params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(listId, params), this, changeQuickRedirect, false, 19468).isSupported) {
            return
        }
        // All three counters come from FirstRefreshCountCache. history_info_str is added only when
        // drainReportJson returns non-null.
        params.put("first_launch_pro", if (FirstRefreshCountCache.isFirstRefresh()) "true" else "false")
        params.put("total_feed_count", FirstRefreshCountCache.nextSequence().toString())
        params.put("channel_feed_count", FirstRefreshCountCache.nextChannelCount(listId).toString())
        val cache = FirstRefreshCountCache.drainReportJson()
        if (cache != null) {
            params.put("history_info_str", cache)
        }
    }

    fun addOpenIdParam(params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 19473).isSupported) {
            return
        }
        // open_id is written only when both the service and its id are non-null.
        val userCenterService = ServiceManager.getService(IUserCenterService::class.java)
        if (userCenterService != null) {
            val douYinOpenId = userCenterService.getDouYinOpenId()
            if (douYinOpenId != null) {
                params.put("open_id", douYinOpenId)
            }
        }
    }

    fun addLocalTestAdParams(params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 19476).isSupported) {
            return
        }
        // Acts only on a non-empty map whose list_type already equals the local test ad type, so
        // it has to run after list_type has been set.
        if (developerService != null && params.isNotEmpty() && params["list_type"] == CellTypeIds.localTestAdListType().toString()) {
            developerService?.addLocalTestChannelAdParams(params)
        }
    }
}
