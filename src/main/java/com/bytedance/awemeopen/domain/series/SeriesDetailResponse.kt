/*
 * Gson-mapped series detail reply holding a SeriesInfo, an index that callers set, and an episodes
 * field kept as a raw JSON string. getEpisodes parses that string into EpisodeDetail objects on
 * every call and stores the result in a transient field.
 */
package com.bytedance.awemeopen.domain.series

import android.util.Log
import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class SeriesDetailResponse : BaseResponse() {
    @SerializedName("series_info")
    var seriesInfo: SeriesInfo? = null
        private set

    /**
     * Transient, so Gson skips it both ways and it only holds the most recent parse result.
     */
    @Transient
    private var episodeList: List<EpisodeDetail>? = null

    var index = -1
        private set

    @SerializedName("log_id")
    private val logId = ""

    @SerializedName("extra")
    private val extra = ""

    /**
     * The episodes value arrives as a string rather than a nested array, so it needs a second
     * parse.
     */
    @SerializedName("episodes")
    private val episodesJson: String? = ""

    fun setIndex(index: Int) {
        this.index = index
    }

    /*每次调用都重新解析episodes字段*/
    fun getEpisodes(): List<EpisodeDetail>? {
        try {
            val gson = Gson()
            // If parsing throws, the list from the previous successful call is returned. A null or
            // empty string makes Gson return null, which replaces the stored list.
            episodeList = gson.fromJson(
                episodesJson,
                EpisodeListToken().type
            )
        } catch (jsonSyntaxException: JsonSyntaxException) {
            Log.e("GetSeriesDetailResponce", jsonSyntaxException.toString())
        }
        return episodeList
    }

    /**
     * Subclassing TypeToken keeps the generic List<EpisodeDetail> type at runtime so Gson can
     * build the right elements.
     */
    class EpisodeListToken : TypeToken<List<EpisodeDetail>>()
}
