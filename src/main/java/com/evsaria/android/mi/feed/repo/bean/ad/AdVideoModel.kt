/*
 * Holds Gson-mapped ad video data (size, duration, tracking URL lists, thumbnails) and converts it
 * into the shared VideoModel used for playback. The conversion copies the id, size and duration,
 * picks a cover from the thumbnails, and fills in a size when the ad has none.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.VideoModel
import java.io.Serializable

class AdVideoModel : Serializable {

    @SerializedName("duration")
    var duration: Int = 0

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    @SerializedName("type")
    var type: String? = ""

    @SerializedName("play_track_url_list")
    var playTrackUrlList: List<String>? = null

    @SerializedName("playover_track_url_list")
    var playOverTrackUrlList: List<String>? = null

    @SerializedName("effective_play_time")
    var effectivePlayTime: Int = 0

    @SerializedName("effective_play_track_url_list")
    var effectivePlayTrackUrlList: List<String>? = null

    @SerializedName("thumb_image_list")
    var thumbList: List<AdImageModel>? = null

    @SerializedName("video_group_id")
    var videoGroupId: Long = 0

    @SerializedName("video_id")
    var videoId: String? = null

    companion object {

        /**
         * AdVideoModel 转 VideoModel
         */
        fun toVideoModel(adVideoModel: AdVideoModel): VideoModel? {
            return VideoModel().apply {
                uri = adVideoModel.videoId
                urlList = emptyList()
                // Dividing by 1000.0 rather than 1000 keeps the fraction, so 15500 becomes 15.5.
                duration = adVideoModel.duration / 1000.0
                // The cover is the first thumbnail with a non-empty urlList; it stays null if
                // thumbList is null or no entry has URLs.
                coverImage = adVideoModel.thumbList?.firstOrNull { it.urlList?.isNotEmpty() == true }?.toImageModel()
                width = adVideoModel.width
                height = adVideoModel.height
                if (width <= 0 || height <= 0) {
                    // The fallback size always comes from thumbnail 0, which may not be the cover
                    // chosen above.
                    val adCover = adVideoModel.thumbList?.getOrNull(0)
                    if (adCover != null && adCover.width > 0 && adCover.height > 0) {
                        // 用封面图的宽高
                        width = adCover.width
                        height = adCover.height
                    } else {
                        // 如果封面也没有宽高，则使用默认宽高（16:9）
                        width = 1280
                        height = 720
                    }
                }
            }
        }
    }

    /**
     * 转为视频模型
     */
    fun toVideoModel(): VideoModel? {
        return toVideoModel(this)
    }

}
