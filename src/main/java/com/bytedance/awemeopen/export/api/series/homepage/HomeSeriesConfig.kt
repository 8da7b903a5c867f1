package com.bytedance.awemeopen.export.api.series.homepage

import com.google.gson.annotations.SerializedName

/**
 * The host's home-series settings (JSON in SeriesHomePageConfig.homepageSeries): whether they are on,
 * the purchase/update time sent with the home-page request, and the series the host pins per
 * section ("1" to "4", the keys the home-page request carries).
 */
class HomeSeriesConfig {
    @SerializedName("enable")
    var isEnabled: Boolean = false

    @SerializedName("update_time")
    var updateTime: Long? = null

    @SerializedName("series_map")
    var seriesMap: Map<String, List<Long>>? = null

    /** Keeps only the four sections the request knows, each with a list (empty when absent). */
    fun resetSeriesMap() {
        val old = seriesMap ?: emptyMap()
        seriesMap = SECTIONS.associateWith { old[it] ?: emptyList() }
    }

    private companion object {
        val SECTIONS = listOf("1", "2", "3", "4")
    }
}
