/*
 * Gson-mapped, serializable description of a mix: author, cover and icon images, stats, status,
 * share data, timestamps and watch progress. Extra attributes arrive as a raw JSON string in
 * extra. getExtraData parses that string into MixExtra on first use and caches the result. The
 * four accessors at the end read from that cache and fall back to 0 or "" when nothing could be
 * parsed.
 */
package com.bytedance.awemeopen.bizmodels.feed.mix

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.bytedance.awemeopen.bizmodels.feed.share.ShareInfo
import com.bytedance.awemeopen.bizmodels.profile.User
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MixStruct : Serializable {

    /**
     * Parsed from the extra string, not from the main payload; it has a no-arg constructor, so
     * keys absent from the JSON keep these initial values.
     */
    class MixExtra : Serializable {
        @SerializedName("sub_type")
        var mixSubType: Int = 0

        @SerializedName("game_content_collection_id")
        var gameContentCollectionId: String = ""

        @SerializedName("playlist_info")
        var playListInfo: String = ""

        @SerializedName("playlist_schema")
        var playListSchema: String = ""
    }

    @SerializedName("author")
    var author: User? = null

    @SerializedName("cover_url")
    var cover: ImageModel2? = null

    @SerializedName("icon_url")
    var icon: ImageModel2? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("statis")
    var statis: MixStatisStruct? = null

    @SerializedName("status")
    var status: MixStatusStruct? = null

    @SerializedName("mix_name")
    var mixName: String? = null

    @SerializedName("mix_type")
    var mixType: Int = 0

    @SerializedName("mix_pic_type")
    var mixPicType: Int = 0

    @SerializedName("is_serial_mix")
    var isSerialMix: Int = 0

    @SerializedName("mix_id")
    var mixId: String? = null

    @SerializedName("extra")
    var extra: String? = null

    @SerializedName("share_info")
    var shareInfo: ShareInfo? = null

    @SerializedName("update_time")
    var updateTime: Long = 0

    @SerializedName("create_time")
    var createTime: Long = 0

    @SerializedName("watched_item")
    var watchedItem: String? = null

    @SerializedName("watched_episode")
    var watchedEpisode: Long = 0

    @SerializedName("has_recommend_mix")
    var hasRecommendMix: Int = 0

    /**
     * Marked transient, so Gson and Java serialization both skip it, and it is null after
     * deserializing.
     */
    @Transient
    var hostSceme: String? = null

    /**
     * Cache for getExtraData; it stays null until a parse yields an object.
     */
    private var extraData: MixExtra? = null

    /**
     * Parses only while the cache is null: a null extra makes fromJson return null and malformed
     * JSON is caught and logged, so either case retries on the next call. Once cached, later
     * changes to extra are not reflected.
     */
    fun getExtraData(): MixExtra? {
        if (extraData == null) {
            try {
                extraData = Gson().fromJson(extra, MixExtra::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return extraData
    }

    /**
     * Returns 0 when extra is absent or unparsable, the same as an explicit sub_type of 0.
     */
    fun getSubType(): Int {
        return getExtraData()?.mixSubType ?: 0
    }

    fun getGameContentCollectionId(): String {
        return getExtraData()?.gameContentCollectionId ?: ""
    }

    fun getPlayListInfo(): String {
        return getExtraData()?.playListInfo ?: ""
    }

    fun getPlayListSchema(): String {
        return getExtraData()?.playListSchema ?: ""
    }
}
