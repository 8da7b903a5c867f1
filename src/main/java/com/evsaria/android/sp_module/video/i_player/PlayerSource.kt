/*
 * Fetches play URLs and keeps PlayerCallback receivers, keyed by string, for refetch results.
 */
package com.evsaria.android.sp_module.video.i_player

interface PlayerSource {
    fun registerCallback(key: String, callback: PlayerCallback)

    fun fetchPlayUrl(token: String?, map: Map<String, String?>, type: Int, trackKey: String?): String?

}
