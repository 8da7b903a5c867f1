/*
 * Result of a real-time splash request: failure with an optional exception, or success with ad
 * presence, timings and JSON bid data.
 */
package com.ss.android.ad.splashapi.realtime

import org.json.JSONArray
import org.json.JSONObject

interface BDASplashRealTimeCallback{
    fun onFail(e: Exception?)
    fun onSuccess(hasAd: Boolean, duration: Long, bidRequestInterval: Long,
                  bidJSONArray: JSONArray? , bindControlInfo: JSONObject?)
}
