package com.bytedance.awemeopen.ad.serviceapi

import android.content.Context

/** One ad load's result: status 1 is loaded; it makes the ad's views. */
interface AoAdHandler {
    fun getStatus(): Int
    fun createAdView(context: Context): AoAdView?
    fun getUnionAdRequest(): String?
}
