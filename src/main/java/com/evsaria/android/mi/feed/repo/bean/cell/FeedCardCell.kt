/*
 * Short play card used as a feed cell. Gson fills the fields that have SerializedName keys, while
 * isCheckMode, isChecked, row, column and videoModel carry no key. The companion converts between
 * this cell and ShortPlayDrama in both directions and copies the same seventeen fields each way.
 * lockAd, lockFree, episodeId, lockIndex, topTag and the other card-only fields are never carried
 * over.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.sp_module.shortplay.PlayerInfo
import com.evsaria.android.sp_module.shortplay.ShortPlayDrama

class FeedCardCell : AbsFeedCell() {


    @SerializedName("shortplay_id")
    var shortplayId: Long = 0


    @SerializedName("title")
    var title: String = ""


    @SerializedName("desc")
    var desc: String = ""

    @SerializedName("cover_image")
    var coverImage: String = ""

    @SerializedName("category_id")
    var categoryId: Int = 0

    @SerializedName("status")
    var status: Int = 0

    /**
     * Favorite code, default 0. convertBy writes only 1 or 2, and convertTo treats only 1 as a
     * favorite.
     */
    @SerializedName("favorite_state")
    var favoriteState = 0

    @SerializedName("total")
    var total = 0

    @SerializedName("favorite_count")
    var favoriteCount = 0

    @SerializedName("category_name")
    var categoryName: String = ""

    @SerializedName("lock_n")
    var lockN = 0

    @SerializedName("lock_m")
    var lockM = 0

    @SerializedName("lock_ad")
    var lockAd = 0

    @SerializedName("lock_free")
    var lockFree = 0

    @SerializedName("episode_id")
    var episodeId = 0

    @SerializedName("index")
    var index = 0

    @SerializedName("lock_index")
    var lockIndex = 0

    @SerializedName("channel_id")
    var channelId = 0

    @SerializedName("provider_id")
    var providerId = 0

    @SerializedName("source_novel_name")
    var sourceNovelName: String = ""

    @SerializedName("source_novel_author")
    var sourceNovelAuthor: String = ""

    @SerializedName("create_time")
    var createTime: Long = 0

    @SerializedName("rank_id")
    var rankId = 0

    @SerializedName("show_style")
    var showStyle = 0

    @SerializedName("top_tag")
    var topTag: String = ""


    @SerializedName("play_count")
    var playCount = 0L

    @SerializedName("favorite_time")
    var favoriteTime: Long = 0


    /**
     * Defaults to false, and neither converter reads or writes this field or isChecked.
     */
    var isCheckMode = false
    var isChecked: Boolean = false

    //排行榜用 位置
    var row = -1

    /**
     * Pairs with row; both default to -1, and neither converter copies them.
     */
    var column = -1

    /**
     * Stays null in cells built by convertBy; convertTo does not pass it on.
     */
    var videoModel: PlayerInfo? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Builds a new cell from a drama and maps each null string to an empty one, so the
         * non-null String fields stay non-null. Fields the drama does not supply keep their
         * defaults, so lockAd, lockFree and episodeId are 0 and topTag is empty.
         */
        fun convertBy(drama: ShortPlayDrama): FeedCardCell {
            val feedCell = FeedCardCell()

            feedCell.shortplayId = drama.shortplayId
            feedCell.coverImage = drama.coverImage ?: ""

            feedCell.title = drama.title ?: ""
            feedCell.categoryName = drama.categoryName ?: ""

            // Widened from Int to Long, because the cell stores play counts as Long.
            feedCell.playCount = drama.playCount.toLong()
            feedCell.index = drama.index
            feedCell.total = drama.total
            feedCell.desc = drama.desc ?: ""

            // Example: isFavorite = false gives 2 and true gives 1. A state of 0 from JSON also
            // maps back to not favorite in convertTo.
            feedCell.favoriteState = if (!drama.isFavorite) 2 else 1
            feedCell.status = drama.status
            feedCell.categoryId = drama.categoryId
            feedCell.sourceNovelName = drama.sourceNovelName ?: ""
            feedCell.sourceNovelAuthor = drama.sourceNovelAuthor ?: ""
            feedCell.createTime = drama.createTime

            feedCell.lockN = drama.lockN
            feedCell.lockM = drama.lockM

            feedCell.favoriteCount = drama.favoriteCount
            feedCell.playCount = drama.playCount.toLong()

            return feedCell
        }

        /**
         * Inverse mapping into a new drama. Strings pass through unchanged, so empty strings from
         * convertBy stay empty and do not turn back into null.
         */
        fun convertTo(feedCell: FeedCardCell): ShortPlayDrama {
            val drama = ShortPlayDrama()
            drama.shortplayId = feedCell.shortplayId
            drama.coverImage = feedCell.coverImage
            drama.title = feedCell.title
            drama.categoryName = feedCell.categoryName
            // Narrowed with toInt(). A count above 2147483647 wraps, so 2147483648 becomes
            // -2147483648.
            drama.playCount = feedCell.playCount.toInt()
            drama.index = feedCell.index
            drama.total = feedCell.total
            drama.desc = feedCell.desc
            drama.isFavorite = feedCell.favoriteState == 1
            drama.status = feedCell.status
            drama.categoryId = feedCell.categoryId
            drama.sourceNovelName = feedCell.sourceNovelName
            drama.sourceNovelAuthor = feedCell.sourceNovelAuthor
            drama.createTime = feedCell.createTime
            drama.lockN = feedCell.lockN
            drama.lockM = feedCell.lockM
            drama.favoriteCount = feedCell.favoriteCount

            return drama
        }
    }

}
