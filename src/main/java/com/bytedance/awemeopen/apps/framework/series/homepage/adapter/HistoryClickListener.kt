/*
 * Callback for a tapped history card, with its series and source tag.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.adapter

import com.bytedance.awemeopen.domain.series.SeriesInfo

interface HistoryClickListener {
    fun onItemClick(seriesInfo: SeriesInfo, source: String)
}
