package com.evsaria.android.sp_module.douyin.view

import com.bytedance.awemeopen.export.api.series.SeriesState

/**
 * Receives only events whose getTimestamp() equals the timestamp it was registered under.
 */
interface EventListener {
    fun onEvent(event: SeriesState)
}
