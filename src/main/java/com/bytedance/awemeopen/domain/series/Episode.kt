/*
 * Gson-mapped record of one episode of an album. It holds ids, title and intro, duration, covers,
 * encoded video sizes and position values. Each field is filled from the key named in its
 * annotation. Readable fields have private setters, so outside code cannot change them after
 * parsing.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class Episode : Cloneable {
    @SerializedName("EpisodeId")
    var episodeId: Long = 0
        private set

    @SerializedName("AlbumId")
    var albumId: Long = 0
        private set

    @SerializedName("Title")
    var title: String? = null
        private set

    @SerializedName("Intro")
    var intro: String? = null
        private set

    /**
     * Duration is a Double, so fractional values from the JSON are kept.
     */
    @SerializedName("Duration")
    var duration: Double = 0.0
        private set

    @SerializedName("CoverInfoList")
    var coverInfoList: List<CoverInfo>? = null
        private set

    /**
     * Holds one VideoSize for each encoded variant, and each gives a width and a height.
     */
    @SerializedName("EncodedVideoInfoList")
    var encodedVideoInfoList: List<VideoSize>? = null
        private set

    @SerializedName("DisplayForbidden")
    var displayForbidden = 0
        private set

    @SerializedName("SeqsCount")
    private val seqsCount = 0

    @SerializedName("Definition")
    private val definition: String? = null

    @SerializedName("VideoStatus")
    private val videoStatus = 0

    /**
     * Read from the Seq key and kept apart from the private value mapped from SeqsCount.
     */
    @SerializedName("Seq")
    var seq = 0
        private set

    @SerializedName("Url")
    private val url: String? = null

    @SerializedName("AppUrl")
    private val appUrl: String? = null

    /**
     * Shallow copy: the cover and video lists are shared with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
