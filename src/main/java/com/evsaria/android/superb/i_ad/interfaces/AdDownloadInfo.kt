/*
 * Mutable download snapshot that is handed to IAdDownloadListener. It holds status codes, byte
 * counts, a file name, optional JSON extras and a Wi-Fi-only flag.
 */
package com.evsaria.android.superb.i_ad.interfaces

import org.json.JSONObject

class AdDownloadInfo {
    var status: Int = 0
    var currentBytes: Long = 0
    var totalBytes: Long = 0
    var fileName: String? = null
    var reserveInfo: JSONObject? = null
    var failStatus: Int = 0
    var enableFeature: JSONObject? = null
    var onlyWifi: Boolean = false
}
