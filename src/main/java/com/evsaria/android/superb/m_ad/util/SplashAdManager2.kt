package com.evsaria.android.superb.m_ad.util

import android.app.Activity
import android.media.MediaMetadataRetriever
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.interfaces.AdDataProvider
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.ss.android.ad.splashapi.origin.ISplashAdModel
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The top-view splash: the splash ad whose video goes on playing as the first feed ad. Holds the
 * splash host activity, the accepted splash model (its cached video, its size), and the splash
 * ads the user skipped, whose feed cells are no longer shown as the top view.
 */
object SplashAdManager2 : AdDataProvider {

    var activity: Activity? = null
        private set

    var splashAdHost: AdSplashHost? = null
        private set

    private var splashAdModel: ISplashAdModel? = null
    private val skippedSplashAdIds = CopyOnWriteArraySet<String>()

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setSplashAdHost(host: AdSplashHost?) {
        splashAdHost = host
    }

    fun setSplashAdModel(model: ISplashAdModel?) {
        splashAdModel = model
    }

    fun getSplashAdModel(): ISplashAdModel? = splashAdModel

    /** The accepted splash model when it has this splash ad id, and was not skipped. */
    fun getSplashAdById(splashAdId: String): ISplashAdModel? {
        val model = splashAdModel ?: return null
        if (model.splashAdId != splashAdId || skippedSplashAdIds.contains(splashAdId)) {
            return null
        }
        return model
    }

    /** Width and height of the held splash's cached video, or zeros when unknown. */
    fun getSplashAdSize(): IntArray {
        val path = splashAdModel?.videoDiskCachePath
        if (path.isNullOrEmpty()) {
            return intArrayOf(0, 0)
        }
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            intArrayOf(width, height)
        } catch (e: Exception) {
            intArrayOf(0, 0)
        } finally {
            try {
                retriever.release()
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Whether the splash video fills the screen as is: the two aspect ratios differ by less than
     * 5%.
     */
    fun isSizeMatched(screenWidth: Int, screenHeight: Int, adWidth: Int, adHeight: Int): Boolean {
        if (screenWidth <= 0 || screenHeight <= 0 || adWidth <= 0 || adHeight <= 0) {
            return false
        }
        val screenRatio = screenWidth.toFloat() / screenHeight
        val adRatio = adWidth.toFloat() / adHeight
        return Math.abs(screenRatio - adRatio) / adRatio < 0.05f
    }

    fun removeSkippedFeedCell(splashAdId: String) {
        skippedSplashAdIds.add(splashAdId)
    }

    fun reset() {
        splashAdModel = null
    }

    /**
     * The feed item of the held splash ad (its cell carries the splash ad id), else the first
     * item of the list.
     */
    override fun findDockerData(key: String, list: List<IDockerData<*>>): IDockerData<*> {
        val splashAdId = key.ifEmpty { splashAdModel?.splashAdId ?: "" }
        return list.firstOrNull {
            val cell = it.cellData as? AdFeedCell
            cell != null && splashAdId.isNotEmpty() && AdCellHelper.getSplashAdId(cell) == splashAdId &&
                    !skippedSplashAdIds.contains(splashAdId)
        } ?: list.first()
    }

    /** The key of the top-view item: the held splash ad id when enabled, else "". */
    override fun getDataKey(enabled: Boolean): String {
        if (!enabled) {
            return ""
        }
        val id = splashAdModel?.splashAdId ?: return ""
        return if (skippedSplashAdIds.contains(id)) "" else id
    }
}
