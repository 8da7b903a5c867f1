/*
 * Turns an Aweme's video data into a PlayRequest for the player and parses its first thumbnail
 * record into a VideoThumbInfo2. Each bit-rate entry that has a url model becomes one PlayItem.
 * The single play address is used only when none of them do. Request-wide fields such as duration,
 * thumbnails, URL expiry and loudness metadata are then copied from the video. Thumbnail parsing
 * returns null instead of throwing when the data is missing or malformed.
 */
package com.bytedance.awemeopen.appserviceimpl.player

import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler as IFeedActionService
import com.bytedance.awemeopen.common.lifecycle.Releasable
import com.bytedance.awemeopen.common.player.PlayerProvider as IPlayerService
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.PlayItem
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.VideoThumbInfo2
import org.json.JSONObject

open class PlayerServiceImpl : Releasable, IPlayerService {
    private val tag = "PlayerSupportService"
    /**
     * Nothing to release: the only state this class holds is the log tag.
     */
    public override fun onRelease() {
    }

    override fun getPlayRequest(aweme: Aweme): PlayRequest {
        val playItems=arrayListOf<PlayItem>()
        val  video = aweme.video
        val bitRates = video?.bitRate
        if (bitRates != null) {
            for (bitRateModel in bitRates) {
                // Entries without a url model are skipped, so three entries where one lacks it
                // give two play items.
                val urlModel=bitRateModel.urlModel?:continue
                val playItem=PlayItem(urlModel.uri)
                // The url model's own list is preferred; the bit-rate entry's list is used only
                // when that is null.
                playItem.urlList=urlModel.urlList?:bitRateModel.urlList
                playItem.width=urlModel.width
                playItem.height=urlModel.height
                playItem.urlKey=bitRateModel.urlKey
                playItem.qualityType=bitRateModel.qualityType
                playItem.dataSize=urlModel.dataSize
                playItem.gearName=bitRateModel.gearName
                playItem.bitRate=bitRateModel.bitRate
                playItem.fileHash=urlModel.fileHash?:""
                // Only codecType 1 maps to h265; 0 or any other value is treated as h264.
                playItem.codecType=if(bitRateModel.codecType==1) "h265" else "h264"
                playItems.add(playItem)
            }
        }
        // no bit rate entries: fall back to the single play address
        if(playItems.size==0){
            // Also reached when bitRates is non-null but every entry lacked a url model; if
            // playAddr is null too, the request carries an empty item list.
            val playAddr = aweme.video?.playAddr
            if(playAddr!=null){
                val uri = playAddr.uri
                AoLog.info(tag,"use backup url:",uri)
                val playItem=PlayItem(uri)
                playItem.urlList=playAddr.urlList
                playItem.width=playAddr.width
                playItem.height=playAddr.height
                // The uri doubles as the key because there is no bit-rate entry here; qualityType,
                // gearName and bitRate keep PlayItem's defaults.
                playItem.urlKey=uri
                playItem.dataSize=playAddr.dataSize
                playItem.fileHash=playAddr.fileHash?:""
                playItem.codecType=if(playAddr.isH265) "h265" else "h264"
                playItems.add(playItem)
            }
        }

        val playRequest=PlayRequest(playItems)
        playRequest.isUseSuperResolution=true
        playRequest.playId=aweme.awemeId
        playRequest.isAudio=ServiceManager2.getService(IFeedActionService::class.java).canShare(aweme)
        val videoInfo=aweme.video
        if(videoInfo!=null){
            playRequest.videoDuration=videoInfo.videoLength
            playRequest.videoThumbs=videoInfo.videoThumbs
            // -1 when no positive expiry is known
            playRequest.urlExpireTime=if(videoInfo.cdnUrlExpired <=0)-1 else videoInfo.cdnUrlExpired.toLong()
            playRequest.volumeLoudMeta= videoInfo.meta
        }
        return playRequest
    }

    /**
     * Only the first thumbnail entry is read; it is turned into a string and parsed as a JSON
     * object.
     */
    override fun getVideoThumbInfo(aweme: Aweme): VideoThumbInfo2? {
        val thumbs=aweme.video?.videoThumbs
        if(thumbs.isNullOrEmpty()){
            return null
        }
        val  json = thumbs[0].toString()
        return try {
            val thumbInfo = JSONObject(json)
            val videoThumbInfo2=VideoThumbInfo2()
            videoThumbInfo2.fileName=aweme.awemeId
            // Each getString or getInt throws when its key is missing or of the wrong type, and
            // the catch then turns that into null; img_num uses optInt, so a missing count becomes
            // 0 instead of failing.
            videoThumbInfo2.url=thumbInfo.getString("img_url")
            videoThumbInfo2.columns=thumbInfo.getInt("img_x_len")
            videoThumbInfo2.gridRows=thumbInfo.getInt("img_y_len")
            videoThumbInfo2.thumbCount=thumbInfo.optInt("img_num")
            videoThumbInfo2.tileWidth=thumbInfo.getInt("img_x_size")
            videoThumbInfo2.tileHeight=thumbInfo.getInt("img_y_size")
            videoThumbInfo2.intervalSeconds=thumbInfo.getInt("interval")
            // This return leaves the function directly; the catch branch's null is the try
            // expression's value.
            return videoThumbInfo2
        }catch (e: Exception){
             null
        }
    }

}
