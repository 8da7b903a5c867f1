/*
 * Holds one homepage list entry (a title, a series or a divider) and lazily caches a long value
 * read from its series info.
 */
package com.bytedance.awemeopen.domain.series.homepage

import com.bytedance.awemeopen.domain.series.SeriesInfo

class HomepageSeries {

    var type: SeriesHomepageType? = null
    var title: String? = null
    var subtitle: String? = null
    var series: SeriesInfo? = null

    enum class SeriesHomepageType(val value: Int) {
        TYPE_TITLE(1), TYPE_SERIES(2), TYPE_DIVIDER(3)
    }

    @Transient
    private var duration: Long = 0L

    fun getDuration(): Long {
        // Zero means "not cached yet", so when series or albumId is missing the value stays zero
        // and the info is parsed again on every call.
        if (duration == 0L) {
            series?.parseSeriesInfo()?.albumId?.let { duration = it }
        }

        return duration
    }

}
