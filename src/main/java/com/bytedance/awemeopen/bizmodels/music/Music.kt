/*
 * A Gson-mapped music record. Most fields are private, and only the matched sound, title,
 * thumbnail cover, play url, author, status and owner id can be read from outside. Those readable
 * fields have private setters, so outside code cannot change them. Two instances count as equal
 * when their idStr values match.
 */
package com.bytedance.awemeopen.bizmodels.music

import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

class Music {
    /**
     * A nested MixedMeta, whose getTitleAndAuthor gives the sound's display text.
     */
    @SerializedName("matched_pgc_sound")
    var matchedPgcSound: MixedMeta? = null
        private set

    @SerializedName("is_original")
    private var isOriginal = false

    @SerializedName("id")
    private var id: Long = 0

    @SerializedName("id_str")
    private var idStr: String? = null

    @SerializedName("album")
    private var album: String? = null

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("cover_hd")
    private var coverHd: ImageModel2? = null

    @SerializedName("cover_large")
    private var coverLarge: ImageModel2? = null

    @SerializedName("cover_medium")
    private var coverMedium: ImageModel2? = null

    @SerializedName("cover_thumb")
    var coverThumb: ImageModel2? = null
        private set

    @SerializedName("play_url")
    var playUrl: ImageModel2? = null
        private set

    @SerializedName("author")
    var author: String? = null
        private set

    @SerializedName("schema_url")
    private var schemaUrl: String? = null

    /**
     * These numeric fields stay 0 when their keys are absent from the JSON.
     */
    @SerializedName("source_platform")
    private var sourcePlatform = 0

    @SerializedName("start_time")
    private var startTime = 0

    @SerializedName("end_time")
    private var endTime = 0

    @SerializedName("duration")
    private var duration = 0

    @SerializedName("extra")
    private var extra: String? = null

    @SerializedName("effects_data")
    private var effectsData: ImageModel2? = null

    @SerializedName("collect_stat")
    private var collectStat = 0

    @SerializedName("user_count")
    private var userCount = 0

    @SerializedName("status")
    var status = 0
        private set

    @SerializedName("offline_desc")
    private var offlineDesc: String? = null

    @SerializedName("owner_id")
    var ownerId: String? = null
        private set

    @SerializedName("owner_nickname")
    private var ownerNickname: String? = null

    @SerializedName("audio_track")
    private var audioTrack: ImageModel2? = null

    @SerializedName("bodydance_url")
    private var bodydanceUrl: ImageModel2? = null

    /**
     * Starts as an empty list, so a missing key leaves it empty rather than null.
     */
    @SerializedName("related_musics")
    private var relatedMusics: List<Music> = ArrayList()

    /**
     * Only idStr is compared, through TextUtils.equals, so two records whose idStr are both null
     * are equal. The numeric id, title and all other fields are ignored, so the same idStr with
     * different titles still counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is Music) {
            false
        } else TextUtils.equals(other.idStr, idStr)
    }
}
