package com.evsaria.android.superb.m_ad.util

import com.evsaria.android.i_video.VideoAdCallback
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel

/**
 * The short-play ad video's play reporter: AdVideoEventTracker hands it start, continue, pause and
 * end of play, and it logs them under [tag] as the feed ad video does (AdVideoPlayTracker), with
 * the ad's play track URLs.
 */
class AdPlayReporter(private val tag: String) : VideoAdCallback {

    override fun getExtraLogInfo(): Map<String, Any?>? = null

    /** Start of play: "replay" when replayed, "auto_play" when the tracker says auto, else "play". */
    override fun onAdAction(ad: AdModel?, tag: String?, position: Int) {
        ad ?: return
        val label = when {
            position > 0 -> "replay"
            tag == "auto" -> "auto_play"
            else -> "play"
        }
        AdEventReporter.logShortPlayVideoProgress(ad, this.tag, label, 0, 0, 0)
        AdTrackReporter.sendTrackUrls("play", ad.videoModel?.playTrackUrlList, ad.id, ad.logExtra)
    }

    override fun onAdSecondaryAction(ad: AdModel?, tag: String?, position: Int) {
        ad ?: return
        AdEventReporter.logShortPlayVideoProgress(ad, this.tag, "play_continue", 0, 0, 0)
    }

    /** End of a play span: playTime in ms, complete when the video reached its end, progress in percent. */
    override fun onAdDetailAction(ad: AdModel?, category: String?, playTime: Int, replay: Int, complete: Boolean, progress: Int) {
        ad ?: return
        val videoModel = ad.videoModel
        val videoLength = videoModel?.duration ?: 0
        AdEventReporter.logShortPlayVideoProgress(
            ad, tag, if (complete) "play_over" else "play_break", playTime, videoLength, progress
        )
        if (videoModel != null) {
            if (complete) {
                AdTrackReporter.sendTrackUrls("play_over", videoModel.playOverTrackUrlList, ad.id, ad.logExtra)
            }
            if (playTime >= videoModel.effectivePlayTime * 1000) {
                AdTrackReporter.sendTrackUrls("play_valid", videoModel.effectivePlayTrackUrlList, ad.id, ad.logExtra)
            }
        }
    }

    override fun onAdToggle(ad: AdModel?, category: String?, position: Int, cellShow: Boolean) {
        ad ?: return
        AdEventReporter.logShortPlayVideoProgress(ad, tag, "play_pause", 0, 0, 0)
    }

    /** Full screen: the short-play ad has none of its own. */
    override fun onAdEvent(ad: AdModel?) {
    }
}
