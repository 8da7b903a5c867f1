/*
 * Builds and configures reward video engines and, when an A/B flag allows, pre-renders one ahead
 * of display. preRenderVideo creates an engine, installs a forwarding callback, sets its source,
 * prepares it on a viewless surface and stores it in a PreRenderVideoEngineBean on the cache
 * model. A controller later claims it through setEngineCallbackToCacheModel, which delivers events
 * buffered meanwhile. Switches come from per-ad A/B parameters gated by ad source and from host
 * services found through ServiceLocator.
 */
package com.ss.android.excitingvideo.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.model.VideoCacheModel
import com.ss.android.excitingvideo.model.VideoPlayModel
import com.ss.android.excitingvideo.monitor.ExcitingAdMonitorConstants
import com.ss.android.excitingvideo.network.ExcitingVideoNetClient
import com.ss.android.excitingvideo.sdk.IPlayerConfigFactory
import com.ss.android.excitingvideo.sdk.InnerVideoAd
import com.ss.android.excitingvideo.settings.ISettingsDepend
import com.ss.android.excitingvideo.utils.FlavorUtils
import com.ss.android.excitingvideo.utils.RewardLogUtils
import com.ss.android.excitingvideo.utils.VideoUtils
import com.ss.android.excitingvideo.utils.extensions.getValue
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineSimpleCallback
import com.ss.ttvideoengine.VideoInfoListener
import com.ss.ttvideoengine.utils.Error

object VideoEngineManager {
    const val TAG = "VideoEngineManager"
    private const val PLAYER_OPTION_ENABLE_H265 = 6

    fun preRenderVideo(context: Context, videoCacheModel: VideoCacheModel?, enterFrom: Int) {
        val videoAd = videoCacheModel?.videoAd
        // Only ads whose A/B parameters enable pre-rendering for their ad source continue; a null
        // cache model or ad stops here.
        if (!enableVideoPreRender(videoAd)) return
        // The fill-screen flag is the inverse of isHorizonVideo: false for a horizontal ad, true
        // otherwise.
        val videoEngine = createVideoEngine(context, videoCacheModel?.videoAd,
            getSubTag(videoAd, "reward_pre_render"), videoAd == null || !videoAd.isHorizonVideo,
            enterFrom)
        // The callback is installed before the bean exists; it looks up the bean only when each
        // event fires, and an event arriving while the bean is still null is not forwarded.
        setVideoEngineCallback(videoEngine, videoCacheModel)
        setVideoData(videoEngine, VideoPlayModel.from(videoAd)!!)
        VideoBitRateSelectManager.setBitRateOptions(videoEngine, videoAd)
        // Gives the engine a Surface not tied to any view so it can prepare before a view exists.
        videoEngine.setSurface(Surface(SurfaceTexture(0)))
        videoEngine.prepare()
        videoCacheModel?.preRenderVideoEngineBean = PreRenderVideoEngineBean(videoEngine)
    }

    fun createVideoEngine(context: Context?, videoAd: VideoAd?, subTag: String, isFillScreen: Boolean,
                          enterFrom: Int): TTVideoEngine {
        val tag = "reward_ad"
        // With the looper A/B flag on, the engine is built with an enable_looper parameter map;
        // otherwise with the plain constructor.
        val videoEngine = if (enableVideoEngineLooper(videoAd)) TTVideoEngine(context, 0,
            mapOf("enable_looper" to true)) else TTVideoEngine(context, 0)
        videoEngine.setTag(tag)
        videoEngine.setSubTag(subTag)
        videoEngine.configResolution(VideoUtils.getDefaultVideoResolution(videoAd))
        videoEngine.setNetworkClient(ExcitingVideoNetClient())
        // Every engine starts muted at position 0 without looping; options, preload and SR
        // settings follow in that order.
        videoEngine.setStartTime(0)
        videoEngine.setIsMute(true)
        videoEngine.setLooping(false)
        setOptions(videoEngine, videoAd, isFillScreen)
        VideoPreloadManager.setPreloadOptions(videoEngine, videoAd, enterFrom)
        VideoSRManager.initSR(videoEngine, videoAd!!)
        return videoEngine
    }

    private fun setVideoEngineCallback(videoEngine: TTVideoEngine?, videoCacheModel: VideoCacheModel?) {
        // Forwards engine events to the callback that is attached to the cached bean later
        videoEngine?.setVideoEngineSimpleCallback(object : VideoEngineSimpleCallback() {
            // Each override forwards one event through execCallbackAction, which runs it now if a
            // consumer callback is attached and queues it otherwise.
            override fun onPrepared(engine: TTVideoEngine?) {
                val bean = videoCacheModel?.preRenderVideoEngineBean
                bean?.execCallbackAction { bean?.videoEngineSimpleCallback?.onPrepared(engine) }
            }

            override fun onRenderStart(engine: TTVideoEngine?) {
                val bean = videoCacheModel?.preRenderVideoEngineBean
                bean?.execCallbackAction { bean?.videoEngineSimpleCallback?.onRenderStart(engine) }
            }

            override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
                val bean = videoCacheModel?.preRenderVideoEngineBean
                bean?.execCallbackAction {
                    bean?.videoEngineSimpleCallback?.onPlaybackStateChanged(engine, playbackState)
                }
            }

            override fun onCompletion(engine: TTVideoEngine?) {
                val bean = videoCacheModel?.preRenderVideoEngineBean
                bean?.execCallbackAction { bean?.videoEngineSimpleCallback?.onCompletion(engine) }
            }

            override fun onError(error: Error?) {
                val bean = videoCacheModel?.preRenderVideoEngineBean
                bean?.execCallbackAction { bean?.videoEngineSimpleCallback?.onError(error) }
            }
        })
        videoEngine?.setVideoInfoListener(VideoInfoListener { false })
    }

    private fun setOptions(videoEngine: TTVideoEngine, videoAd: VideoAd?, isFillScreen: Boolean) {
        try {
            // Option 4 depends on layout: 2 for fill-screen when FlavorUtils.isAweme() is true, 1
            // for other fill-screen cases, 0 otherwise.
            if (isFillScreen) {
                videoEngine.setIntOption(4,
                    if (FlavorUtils.isAweme()) 2 else 1)
            } else {
                videoEngine.setIntOption(4, 0)
            }
            videoEngine.setIntOption(204, 1)
            videoEngine.setIntOption(18, 1)
            // Each host switch is read from IPlayerConfigFactory; a missing service leaves the
            // related option unset, except option 320, which is then set to 0.
            val fetchPlayInfoVideoIdEnable =
                ServiceLocator.get(IPlayerConfigFactory::class.java)
            if (fetchPlayInfoVideoIdEnable != null && fetchPlayInfoVideoIdEnable.enableVolumeBalance()) {
                videoEngine.setIntOption(329, 1)
            }
            val enableLogHelper = ServiceLocator.get(IPlayerConfigFactory::class.java)
            if (enableLogHelper != null && enableLogHelper.enableMediaCodecAudio()) {
                videoEngine.setIntOption(216, 1)
            }
            val enableVideoLog =
                ServiceLocator.get(IPlayerConfigFactory::class.java)
            videoEngine.setIntOption(320,
                if (enableVideoLog != null && enableVideoLog.enableVideoLog()) 1 else 0)
            val openHardwareDecode = enableHardwareDecode(videoAd)
            val openh265 = ServiceLocator.get(IPlayerConfigFactory::class.java)
                ?.enableH265() == true
            if (openHardwareDecode) {
                videoEngine.setIntOption(7, 1)
            }
            if (openh265) {
                videoEngine.setIntOption(PLAYER_OPTION_ENABLE_H265, 1)
            }
            videoEngine.setIntOption(612, 1)
            // Async init is requested only with hardware decode on and the settings service
            // agreeing; its second argument is 1 when H.265 is enabled.
            if (openHardwareDecode && ServiceLocator.get(
                    ISettingsDepend::class.java)?.enableAsyncVideoDecode() == true) {
                videoEngine.setAsyncInit(true, if (openh265) 1 else 0)
            }
            if (videoAd?.sdkAbTestParams?.enableFallbackExoFirst == true) {
                videoEngine.setIntOption(85, 1)
            }
            // Host-supplied integer options are applied after every SDK value, including ones for
            // the same key; entries with a null key or value are skipped.
            val options = InnerVideoAd.inst().ttVideoEngineOptions
            if (options != null && !options.isEmpty()) {
                for ((key1, value) in options) {
                    val key = key1
                    val value1 = value
                    if (key == null || value1 == null) continue
                    videoEngine.setIntOption(key, value1)
                }
            }
        } catch (e: Exception) {
            // An exception is logged and ends option setup, so every option after the failing call
            // stays unset.
            RewardLogUtils.error("playVideo exception: $e")
        }
    }

    private fun enableHardwareDecode(videoAd: VideoAd?): Boolean {
        // When the reward-specific parameter exists it alone decides: true only if its ad source
        // matches and its value is TRUE, so a mismatched source gives false even if host config or
        // the general flag would enable hardware decode.
        val enableHardwareDecodeReward = videoAd?.sdkAbTestParams?.enableHardwareDecodeReward
        if (enableHardwareDecodeReward != null) {
            return java.lang.Boolean.TRUE == enableHardwareDecodeReward.getValue(
                videoAd)
        }
        return (ServiceLocator.get(IPlayerConfigFactory::class.java)
            ?.enableHardwareDecode() == true
                || videoAd?.sdkAbTestParams?.enableHardwareDecode == true)
    }

    @JvmStatic
    fun enableVideoPreRender(videoAd: VideoAd?): Boolean {
        // A null ad, missing parameter, unmatched ad source or non-TRUE value all give false.
        return java.lang.Boolean.TRUE == videoAd?.sdkAbTestParams?.enableVideoPreRender?.getValue(
            videoAd)
    }

    private fun enableVideoEngineLooper(videoAd: VideoAd?): Boolean {
        return java.lang.Boolean.TRUE == videoAd?.sdkAbTestParams?.enableVideoEngineLooper?.getValue(
            videoAd)
    }

    fun setVideoData(videoEngine: TTVideoEngine, videoPlayModel: VideoPlayModel): VideoPlaySourceManager {
        // The returned manager keeps the remaining fallback sources for switching on error;
        // preRenderVideo discards it.
        val videoPlaySourceManager = VideoPlaySourceManager(videoEngine, videoPlayModel)
        videoPlaySourceManager.prepareVideoSource()
        videoPlaySourceManager.trySetVideoSource()
        return videoPlaySourceManager
    }

    fun setEngineCallbackToCacheModel(videoCacheModel: VideoCacheModel?,
                                      videoEngineSimpleCallback: VideoEngineSimpleCallback) {
        videoCacheModel?.preRenderVideoEngineBean
            ?.videoEngineSimpleCallback = videoEngineSimpleCallback
    }

    fun getSubTag(videoAd: VideoAd?, subTag: String): String {
        var tag = subTag
        // The ad source is appended only for reward sub-tags and main ad sources: with adFrom A,
        // "reward_pre_render" becomes "reward_pre_render_A" when both lists match, and stays
        // unchanged otherwise; a null list counts as no match.
        if (isExcitingVideoTag(subTag) && isMainAdFromTag(videoAd)) {
            tag += "_" + videoAd?.monitorParams?.adFrom
        }
        return tag
    }

    private fun isExcitingVideoTag(subTag: String): Boolean {
        return ExcitingAdMonitorConstants.VideoTag.SUBTAG_REWARD_LIST
            ?.contains(subTag) ?: false
    }

    private fun isMainAdFromTag(videoAd: VideoAd?): Boolean {
        return ExcitingAdMonitorConstants.VideoTag.MAIN_AD_FROM_LIST
            ?.contains(videoAd?.monitorParams?.adFrom) ?: false
    }
}
