/*
 * Holds the video part of a parsed component payload: Gson fills the nested Video from JSON keys
 * such as "group_id" and "video_model", and the outer model exposes read-only views of it. Each
 * outer property reads through the nullable video, so a payload without "video" yields null
 * strings, a null cover and a zero duration instead of failing. Equality and hashing of the outer
 * model rest entirely on Video, which compares all eight fields.
 */
package com.bytedance.android.ad.reward.onestop.model

import com.google.gson.annotations.SerializedName
import com.ss.android.excitingvideo.model.ImageInfo
import com.ss.android.mannor_data.model.styletemplatemodel.IData

@ComponentType("1406")
class VideoComponentModel(
        @SerializedName("video")
        private val video: Video? = null
): IData {
    val id: String?
        get() = video?.getId()

    val groupId: String?
        get() = video?.getGroupId()

    val videoModel: String?
        get() = video?.getVideoModel()

    // ms -> s
    val duration: Int
        get() = (video?.getDuration() ?: 0) / 1000

    val cover: ImageInfo?
        get() = video?.getCover()

    /**
     * Two models are equal when their videos are equal, so two models with no video are equal;
     * hashCode returns 0 for that case to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VideoComponentModel) return false

        if (video != other.video) return false

        return true
    }

    override fun hashCode(): Int = video?.hashCode() ?: 0

    override fun toString(): String = "VideoComponentModel(video=$video)"

    /**
     * All fields are private; width and height have no getters and are read only by equals,
     * hashCode and toString.
     */
    class Video(
            @SerializedName("duration")
            private val duration: Int = 0,
            @SerializedName("group_id")
            private val groupId: String? = null,
            @SerializedName("height")
            private val height: Int = 0,
            @SerializedName("id")
            private val id: String? = null,
            @SerializedName("type")
            private val type: String? = null,
            @SerializedName("video_model")
            private val videoModel: String? = null,
            @SerializedName("width")
            private val width: Int = 0,
            @SerializedName("cover")
            private val cover: ImageInfo? = null
    ) {
        /**
         * Raw parsed value in milliseconds; the outer duration divides by 1000 with integer
         * truncation, so 2500 becomes 2 and 999 becomes 0.
         */
        fun getDuration(): Int = duration

        fun getGroupId(): String? = groupId

        fun getId(): String? = id

        fun getType(): String? = type

        fun getVideoModel(): String? = videoModel

        fun getCover(): ImageInfo? = cover

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Video) return false

            if (duration != other.duration) return false
            if (groupId != other.groupId) return false
            if (height != other.height) return false
            if (id != other.id) return false
            if (type != other.type) return false
            if (videoModel != other.videoModel) return false
            if (width != other.width) return false
            if (cover != other.cover) return false

            return true
        }

        /**
         * Folds the fields in declaration order with a multiplier of 31, and null fields add 0,
         * matching the null-aware checks in equals.
         */
        override fun hashCode(): Int {
            var result = duration
            result = 31 * result + (groupId?.hashCode() ?: 0)
            result = 31 * result + height
            result = 31 * result + (id?.hashCode() ?: 0)
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (videoModel?.hashCode() ?: 0)
            result = 31 * result + width
            result = 31 * result + (cover?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Video(duration=$duration, groupId=$groupId, height=$height, id=$id, type=$type, videoModel=$videoModel, width=$width, cover=$cover)"
        }
    }
}
