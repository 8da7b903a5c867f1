package com.evsaria.android.sp_module.douyin.view

import com.bytedance.awemeopen.export.api.series.g

/**
 * Receives only events whose a() equals the timestamp it was registered under.
 */
interface EventListener {
    fun onEvent(event: g)
}
