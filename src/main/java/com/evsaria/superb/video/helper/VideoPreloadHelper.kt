package com.evsaria.superb.video.helper

import com.bytedance.common.utility.Lists
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_freeflow.IFreeFlowService
import com.evsaria.android.i_preload.IVideoPreloadService
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.video.VideoConfig

/**
 * Starts and stops data loader preloading for a VideoModel through IVideoPreloadService.
 */
object VideoPreloadHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private var TAG = "VideoPreload"
    private var preloadService: IVideoPreloadService? = null
    private var freeFlowService: IFreeFlowService? = null

    /**
     * Looks each service up until a lookup returns non-null; a null result is retried on the next
     * call.
     */
    private fun initServices() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37100).isSupported) {
            return
        }
        if (preloadService == null) {
            preloadService = ServiceManager.getService(IVideoPreloadService::class.java)
        }
        if (freeFlowService == null) {
            freeFlowService = ServiceManager.getService(IFreeFlowService::class.java)
        }
    }

    fun addPreloadTask(model: VideoModel?, preloadSize: Int, preloadPercent: Int = 0) {
        if (PatchProxy.proxy(arrayOf(model, preloadSize, preloadPercent), this, changeQuickRedirect, false, 37102).isSupported) {
            return
        }
        // Services are looked up even when preloading is disabled.
        initServices()
        if (!VideoConfig.getInstance().isPreloadEnabled) {
            return
        }
        if (model == null) {
            return
        }
        // Only the data loader path exists; with it disabled nothing is queued.
        if (VideoConfig.getInstance().isDataLoaderEnabled) {
            Logger.d(TAG, "VideoPreloadHelper addPreloadTask dataloader")
            // Subtitles are requested only when the free flow service exists and reports no free
            // flow.
            val needSubtitle: Boolean = ((freeFlowService != null) && (!freeFlowService!!.isFreeFlow()))
            preloadService?.addTaskDataLoader(model.uri, model.feedVideoModel,
                    preloadSize, model.codecType == 2, model.formatType == 1,
                    needSubtitle, preloadPercent)
        }
    }

    fun preload(model: VideoModel?, resolution: Int) = addPreloadTask(model, resolution)

    fun cancelPreload(model: VideoModel?, resolution: Int) = stopPreloadTask(model, resolution)

    fun stopPreloadTask(model: VideoModel?, preloadSize: Int) {
        if (PatchProxy.proxy(arrayOf(model, preloadSize), this, changeQuickRedirect, false, 37103).isSupported) {
            return
        }
        // Unlike addPreloadTask, stopping does not check whether preloading is enabled.
        initServices()
        if (model == null) {
            return
        }
        // A model with no URLs is skipped.
        if (Lists.isEmpty(model.urlList)) {
            return
        }
        preloadService?.stopTaskDataLoader(model.uri, preloadSize)
    }
}
