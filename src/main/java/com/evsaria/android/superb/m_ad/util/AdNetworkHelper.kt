/*
 * Helpers for ad network requests: posting a JSON body, attaching the device latitude and
 * longitude from AddressResolver to a URL or a parameter map, and joining the HTTPS API host with
 * a path. The methods share no state besides the log tag, and none depends on another being called
 * first.
 */
package com.evsaria.android.superb.m_ad.util

import android.text.TextUtils
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder
import com.ss.android.socialbase.basenetwork.HttpService
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.social.base.location.AddressResolver
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject

object AdNetworkHelper : Any() {
    val instance: AdNetworkHelper get() = this


    private val TAG = AdNetworkHelper::class.java.simpleName

    /**
     * A null json sends an empty body; the method returns the string that doPost produces.
     */
    fun postJson(url: String, json: JSONObject?): String {
        return HttpService.with(url).sendData(
                json?.toString()?.toByteArray()
                        ?: "".toByteArray()
        ).contentType("application/json; charset=utf-8").doPost()
    }

    fun appendLocation(url: String): String {
        var location = url
        val address = AddressResolver.getAddress()
        // Coordinates are added only when both are present; otherwise the URL is returned
        // unchanged.
        if (address != null && address.hasLatitude() && address.hasLongitude()) {
            val builder = UrlBuilder(location)
            builder.addParam("latitude", address.latitude.toString())
            builder.addParam("longitude", address.longitude.toString())
            location = builder.build()
        }
        return location
    }

    /**
     * This writes into the caller's map, replacing any existing latitude or longitude entries, and
     * leaves the map untouched when either coordinate is missing.
     */
    fun putLocationParams(params: MutableMap<String, String>) {
        val address = AddressResolver.getAddress()
        if (address != null && address.hasLatitude() && address.hasLongitude()) {
            params["latitude"] = address.latitude.toString()
            params["longitude"] = address.longitude.toString()
        }
    }

    fun buildHttpsUrl(pathAndParams: String): String {
        val host = NetworkConstants.getHttpsApiHost(false)

        // An empty path throws only on debug channels; elsewhere it is logged and the method goes
        // on to return the host followed by a slash.
        if (TextUtils.isEmpty(pathAndParams)) {
            Logger.e(TAG, "getHttpsUrlForSplashAd, pathAndParams is empty")
            if (ChannelUtil.isDebugEnable(AdService.application)) {
                throw IllegalArgumentException("path can not be null")
            }
        }

        val requestUrl = StringBuilder()
        requestUrl.append(host)
        // A slash is inserted when the path lacks a leading one, so api/ad becomes host plus
        // /api/ad.
        if (!pathAndParams.startsWith("/")) {
            requestUrl.append("/")
        }
        requestUrl.append(pathAndParams)
        return requestUrl.toString()
    }

}
