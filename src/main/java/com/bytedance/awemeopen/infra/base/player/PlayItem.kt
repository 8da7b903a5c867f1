/*
 * One playable rendition of the video named by vid, with its codec, quality gear, frame size, data
 * size, bit rate, candidate URLs and file hash; a PlayRequest carries a list of these.
 */
package com.bytedance.awemeopen.infra.base.player

class PlayItem(val vid: String) {
    var codecType: String = ""
    var gearName: String = ""
    var qualityType: Int = 0
    var width: Int = 0
    var height: Int = 0
    var dataSize: Long = 0
    var bitRate: Int = 0
    /**
     * Defaults to vid unless the caller sets a different key.
     */
    var urlKey: String = vid
    var urlList: List<String>? = null
    var fileHash: String = ""

    override fun toString(): String {
        return "PlayItem(vid='$vid', codecType='$codecType', gearName='$gearName', qualityType=$qualityType, width=$width, height=$height, dataSize=$dataSize, bitRate=$bitRate, urlKey='$urlKey', urlList=$urlList, fileHash='$fileHash')"
    }

    companion object {

    }
}
