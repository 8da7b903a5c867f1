/*
 * Holds one feed page as Gson reads it from JSON: the list of AbsFeedCell items plus a paging
 * cursor and side data such as tips, city, cold start settings, sound playback, hashtag and story
 * info. Every field is nullable or has a default, so keys missing from the JSON leave null, zero,
 * false or VERSION in place. The cursor getter creates an empty Cursor when none was parsed, so
 * its local path never returns null.
 */
package com.evsaria.android.mi.feed.repo.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.Cursor
import com.evsaria.android.base.model.TagSchemaModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.CityData
import com.evsaria.android.mi.feed.repo.bean.cell.StoryInfo
import com.evsaria.android.mi.feed.repo.bean.extra.ColdStartSetting
import com.evsaria.android.mi.feed.repo.bean.extra.HistoryCount
import com.evsaria.android.mi.feed.repo.bean.metadata.ClubInfo

class FeedResponse {

    companion object {
        /**
         * Default for version, kept when the response has no "version" key.
         */
        const val VERSION = 1
        /**
         * Shared by all instances; the cursor getter hands it to PatchProxy, which can then supply
         * the value instead.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("data")
    var data: List<AbsFeedCell>? = null

    @SerializedName("club_info")
    var clubInfo: ClubInfo? = null

    @SerializedName("cursor")
    var cursor: Cursor? = null
        get() {
            // When the proxy reports isSupported, its result replaces the whole getter body,
            // including the lazy creation below.
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18544)
            if (result.isSupported) {
                return result.result as Cursor
            }
            // Stores the new Cursor in the backing field, so later reads return that same object
            // and callers can treat the cursor as present.
            if (field == null) {
                field = Cursor()
            }
            return field
        }

    @SerializedName("last_browser_item_id")
    var lastBrowserItemId: Long = 0

    @SerializedName("follow_feed_type")
    var followFeedType: Int = 0

    @SerializedName("is_recommend_user")
    var isRecommendUser: Boolean = false

    @SerializedName("tips")
    var tips: String? = null

    @SerializedName("client_settings")
    var coldStartSetting: ColdStartSetting? = null

    @SerializedName("city_info")
    var cityData: CityData? = null

    @SerializedName("version")
    var version: Int = VERSION

    @SerializedName("play_sound")
    var playSound: Boolean = false

    @SerializedName("play_defer_time")
    var playDelayTime: Int = 0

    @SerializedName("count_list")
    var countList: ArrayList<HistoryCount>? = null

    /**
     * Kept as a raw string; nothing here parses it.
     */
    @SerializedName("m_meta")
    var gromoreMeta : String? = null

    /**
     * hashtag详情信息
     */
    @SerializedName("hashtag_info")
    var hashtagInfo: TagSchemaModel? = null

    @SerializedName("story_info")
    var storyInfo: StoryInfo? = null

}
