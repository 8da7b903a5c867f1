/*
 * Describes the video to play for an ad: an id or serialized model plus its dimensions. It is
 * built from a VideoAd or a JSON object through Builder, and its orientation is fixed when build()
 * runs.
 */
package com.ss.android.excitingvideo.model

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class VideoPlayModel {
    var videoId: String? = null
        private set
    var videoModel: String? = null
        private set
    var width = 0
        private set
    var height = 0
        private set
    var isVertical = true
        private set

    /**
     * Valid when either the id or the model is non-empty; the dimensions are not checked.
     */
    fun isValid(): Boolean {
        return !videoId.isNullOrEmpty() || !videoModel.isNullOrEmpty()
    }

    class Builder {
        private val inst = VideoPlayModel()

        fun videoId(videoId: String?) = apply { inst.videoId = videoId }

        fun videoModel(videoModel: String?) = apply { inst.videoModel = videoModel }

        fun width(width: Int) = apply { inst.width = width }

        fun height(height: Int) = apply { inst.height = height }

        /**
         * Orientation is derived here from the last width and height set: 1080x1920 is vertical,
         * 1920x1080 is not, and a square or unset 0x0 counts as vertical.
         */
        fun build(): VideoPlayModel {
            return inst.apply {
                this.isVertical = height >= width
            }
        }

    }

    companion object {
        /** @param videoAd 广告数据
         *  @return 视频播放模型
         */
        @JvmStatic
        fun from(videoAd: VideoAd?): VideoPlayModel? {
            // Returns null only for a null ad; otherwise the model copies its id, model and size.
            return videoAd?.run {
                VideoPlayModel.Builder().videoId(this.videoId)
                    .videoModel(this.videoModel)
                    .width(this.width)
                    .height(this.height)
                    .build()
            }
        }

        /** @param videoInfoJson 视频信息
         *  @return 视频播放模型
         */
        @JvmStatic
        fun from(videoInfoJson: JSONObject?): VideoPlayModel? {
            // Missing keys give empty strings and zero sizes from optString and optInt, so JSON
            // without "id" and "video_model" yields a model whose isValid() is false.
            return videoInfoJson?.run {
                VideoPlayModel.Builder()
                    .videoId(this.optString("id"))
                    .videoModel(this.optString("video_model"))
                    .width(this.optInt("width"))
                    .height(this.optInt("height"))
                    .build()
            }
        }
    }
}
