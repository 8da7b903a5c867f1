/*
 * One thumbnail sprite sheet: its grid geometry, tile count, seconds per tile, URL and cache file
 * name, plus the download state that VideoThumbCache updates.
 */
package com.bytedance.awemeopen.infra.base.player

class VideoThumbInfo2 {
    var fileName: String? = null
    var tileWidth: Int? = null
    var tileHeight: Int? = null
    var columns: Int? = null
    var gridRows: Int? = null // 目前不需要
    var thumbCount: Int? = null
    var intervalSeconds: Int? = null
    var url: String? = null

    /**
     * 0 new, 1 downloading, 2 ready, 3 failed; null counts as neither needing download nor ready.
     */
    var state: Int? = 0
    fun needsDownload(): Boolean {
        return state == 0 || state == 3
    }

    fun isReady(): Boolean {
        return state?.let {
            it == 2
        } ?: false
    }
}
