/*
 * Base class for feed cells. Gson fills the annotated server fields, while the publish status, the
 * error code and holderList are set on the client. God-rank checks delegate to boardInfo, and the
 * GroMore check also reads AdFeedCell ad info.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.extra.BoardInfo
import com.evsaria.android.mi.feed.repo.bean.option.DislikeOption
import com.evsaria.superb.dockerbase.misc.ICellData
import java.io.Serializable

/**
 * Feed Cell 抽象类
 */
abstract class AbsFeedCell : ICellData, Serializable {
    @SerializedName("cell_id")
    var cellId: Long = 0L
    @SerializedName("cell_type")
    override var cellType: Int = 0
    @SerializedName("request_id")
    var requestId: String = ""

    @SerializedName("display_time")
    var displayTime: Long = 0L

    @SerializedName("follow_options")
    var followOptions: ArrayList<DislikeOption>? = null

    @SerializedName("dislike_options")
    var dislikeOptions: ArrayList<DislikeOption>? = null

    @SerializedName("board_info")
    var boardInfo: BoardInfo? = null

    @SerializedName("last_view_time")
    var lastViewTime: Long = 0L


    /**
     * stickup等于true，说明是置顶cell
     */
    @SerializedName("stickup")
    var stickup = false

    /**
     * 是否显示评论广告
     */
    @SerializedName("comment_show_ad")
    var showCommentAd = false

    var publishErrorDesc: String? = null
    /**
     * 客户端字段，标记回帖发布状态
     */
    var publishStatus = PUBLISH_STATUS_NOT_FAKE
    /**
     * 客户端字段，标记回帖发布失败错误码
     */
    var publishErrorCode = -1

    /**
     * Set of list IDs holding this cell. A HashSet ignores duplicate adds, and removing an absent
     * ID does nothing.
     */
    val holderList = HashSet<String>()

    // gromore 广告标记
    var isGroMoreAd: Boolean? = false

    @SerializedName("__local_gromore_id")
    var localGMId: Long = -1L

    //小游戏标记
    @SerializedName("___local_feed_mini_game")
    var localFeedMiniGameTag: Int? = null

    //帖子所属的城市
    @SerializedName("city_name")
    var cityName: String? = null

    /**
     * False when boardInfo is null, because null == true is false.
     */
    fun canShowGodRank(): Boolean {
        return boardInfo?.canShowGodRank() == true
    }

    /**
     * Returns 0 when boardInfo is null.
     */
    fun getGodRank(): Int {
        return boardInfo?.godRank ?: 0
    }


    /**
     * All three holder methods lock the same cell monitor, so concurrent adds and removes on one
     * cell run one at a time.
     */
    @Synchronized
    fun addHolderListId(listId: String) {
        holderList.add(listId)
    }

    @Synchronized
    fun addHolderListIds(listIds: HashSet<String>) {
        holderList.addAll(listIds)
    }

    @Synchronized
    fun removeHolderListId(listId: String) {
        holderList.remove(listId)
    }

    companion object {
        /**
         * Values for publishStatus. New cells start at PUBLISH_STATUS_NOT_FAKE (0), and
         * publishErrorCode starts at -1.
         */
        const val PUBLISH_STATUS_NOT_FAKE = 0
        const val PUBLISH_STATUS_PUBLISHING = 1
        const val PUBLISH_STATUS_SUCCESS = 2
        const val PUBLISH_STATUS_FAIL = 3
    }

    /**
     * 判断是否为 GroMore 广告：有标记、cell 类型为 29，或广告信息带有 gromore adn 名称
     */
    fun isGroMoreAd_2(): Boolean {
        // Examples: isGroMoreAd true returns true at once, and cellType 29 also returns true;
        // otherwise the result depends on gromoreAdnName.
        if (isGroMoreAd != true && cellType != 29) {
            // A cell that is not an AdFeedCell casts to null, and null counts as empty, so it
            // returns false.
            if ((this as? AdFeedCell)?.adInfo?.gromoreAdnName.isNullOrEmpty()) {
                return false
            }

        }
        return true
    }

}
