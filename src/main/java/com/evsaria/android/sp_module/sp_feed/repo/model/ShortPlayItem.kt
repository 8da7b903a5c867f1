/*
 * Describes one short-play entry that Gson fills from feed JSON. @SerializedName sets the JSON key
 * for each field, and the initial values stay when a key is absent. The class extends DramaBase so
 * it can share a supertype with placeholders and item lists, and playList can nest further items.
 * equals and hashCode both depend on shortplayId. toMap returns the request, channel, show and
 * episode ids.
 */
package com.evsaria.android.sp_module.sp_feed.repo.model

import com.google.gson.annotations.SerializedName
import com.evsaria.android.sp_module.shortplay.PlayerInfo

class ShortPlayItem : DramaBase() {

    @SerializedName("show_style")
    var showStyle: Int = 0

    @SerializedName("shortplay_id")
    var shortplayId: Long = 0L

    @SerializedName("title")
    var title: String = ""

    @SerializedName("desc")
    var desc: String = ""

    @SerializedName("cover_image")
    var coverImage: String = ""

    @SerializedName("category_id")
    private var categoryId: Int = 0

    @SerializedName("category_name")
    var categoryName: String = ""

    @SerializedName("total")
    var total: Int = 0

    @SerializedName("lock_n")
    private var lockN: Int = 0

    @SerializedName("lock_m")
    private var lockM: Int = 0

    @SerializedName("lock_free")
    private var lockFree: Int = 0

    @SerializedName("lock_ad")
    private var lockAd: Int = 0

    @SerializedName("lock_index")
    private var lockIndex: Int = 0

    @SerializedName("status")
    private var status: Int = 0

    @SerializedName("source_novel_name")
    private var sourceNovelName: String = ""

    @SerializedName("source_novel_author")
    private var sourceNovelAuthor: String = ""

    @SerializedName("index")
    var index: Int = 0

    @SerializedName("favorite_state")
    var favoriteState: Int = 0

    @SerializedName("favorite_time")
    private var favoriteTime: Long = 0L

    @SerializedName("favorite_count")
    private var favoriteCount: Int = 0

    @SerializedName("play_count")
    var playCount: Long = 0

    @SerializedName("top_tag")
    var topTag: String = ""

    @SerializedName("create_time")
    private var createTime: Long = 0

    @SerializedName("episode_id")
    var episodeId: Int = 0

    @SerializedName("provider_id")
    var providerId: Int = 0

    @SerializedName("channel_id")
    var channelId: Long = 0L

    @SerializedName("rank_id")
    var rankId: Int = 0

    @SerializedName("cover_image_v2s")
    var coverImageV2s: List<DramaImage> = emptyList()

    @SerializedName("play_list")
    var playList: List<ShortPlayItem> = emptyList()

    @SerializedName("play_list_title")
    var playListTitle: String = ""

    @SerializedName("play_list_tag")
    var playListTag: String = ""

    @SerializedName("douyin_episode_id")
    private var douyinEpisodeId: Long = 0L

    /**
     * Unlike the other ints, this defaults to 1, so JSON without sub_type leaves it at 1.
     */
    @SerializedName("sub_type")
    var subType: Int = 1

    @SerializedName("duration")
    var duration: Int = 0

    var playerInfo: PlayerInfo? = null

    var requestId: String = ""

    /**
     * Only the low 32 bits of the id are used, so ids 1 and 4294967297 both hash to 1. Equal items
     * still share a hash because equals requires matching shortplayId.
     */
    override fun hashCode(): Int {
        return shortplayId.toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ShortPlayItem) {
            return false
        }
        // Only the listed fields are compared. Two items that differ only in fields such as index,
        // episodeId, playCount, playList or requestId are equal.
        return !(shortplayId != other.shortplayId
                || showStyle != other.showStyle || title != other.title
                || desc != other.desc || coverImage != other.coverImage
                || categoryId != other.categoryId || categoryName != other.categoryName
                || total != other.total || status != other.status
                || favoriteState != other.favoriteState || favoriteTime != other.favoriteTime
                || favoriteCount != other.favoriteCount || topTag != other.topTag)
    }

    /**
     * The keys use snake_case, and every value comes from a non-null field.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "request_id" to requestId,
            "channel_id" to channelId,
            "shortplay_id" to shortplayId,
            "episode_id" to episodeId
        )
    }

    companion object
}
