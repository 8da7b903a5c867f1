/*
 * Static entry point for a rewarded video ad SDK. Hosts call its setters and init methods, which
 * register their implementations with ServiceLocator under interface keys for other SDK code to
 * look up. Ad data lives in a cache kept by InnerVideoAd and keyed by adFrom and creatorId.
 * startExcitingVideo and createRewardVideoAdFragment read that cache, attach the caller's
 * listeners, and show the ad in ExcitingVideoActivity or an ExcitingVideoFragment. initDynamicAd
 * and ensurePluginAvailable decide through DynamicAdManager whether Lynx template ads are enabled,
 * and they share two static fields to do so. The start and fragment methods need either an ad
 * already cached for the same adFrom and creatorId, or a VideoAd passed in the config.
 */
package com.ss.android.excitingvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.ad.lynx.api.IAdLynxGlobalListener;
import com.ss.android.ad.lynx.api.ILynxEmojiAdapterFactory;
import com.ss.android.ad.lynx.api.ILynxEnv;
import com.ss.android.ad.lynx.api.ILynxViewCreator;
import com.ss.android.ad.lynx.api.ITemplateCreator;
import com.ss.android.ad.lynx.template.gecko.IBaseGeckoBuilderCreator;
import com.ss.android.ad.lynx.template.gecko.IGeckoTemplateService;
import com.ss.android.ad.lynx.template.url.ITemplateDataFetcher;
import com.ss.android.excitingvideo.commonweb.CommonWebViewWrapperFactory;
import com.ss.android.excitingvideo.depend.IALogDepend;
import com.ss.android.excitingvideo.depend.IRouterDepend;
import com.ss.android.excitingvideo.dynamicad.DynamicAdManager;
import com.ss.android.excitingvideo.event.RewardAdEventBusManager;
import com.ss.android.excitingvideo.live.ILiveService;
import com.ss.android.excitingvideo.live.OpenLiveListenerCompat;
import com.ss.android.excitingvideo.log.AdLog;
import com.ss.android.excitingvideo.model.AdEventModel;
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel;
import com.ss.android.excitingvideo.model.VideoAd;
import com.ss.android.excitingvideo.model.VideoCacheModel;
import com.ss.android.excitingvideo.monitor.ExcitingAdSdkMonitor;
import com.ss.android.excitingvideo.monitor.ExcitingMonitorParamsModel;
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils;
import com.ss.android.excitingvideo.playable.AdPlayableWrapperFactory;
import com.ss.android.excitingvideo.sdk.ExcitingVideoConfig;
import com.ss.android.excitingvideo.sdk.ExcitingVideoFragment;
import com.ss.android.excitingvideo.sdk.ICustomDialogListener;
import com.ss.android.excitingvideo.sdk.ICustomToastListener;
import com.ss.android.excitingvideo.sdk.IDialogInfoListener;
import com.ss.android.excitingvideo.sdk.IDownloadInfoListener;
import com.ss.android.excitingvideo.sdk.IInspireListener;
import com.ss.android.excitingvideo.sdk.IPlayerConfigFactory;
import com.ss.android.excitingvideo.sdk.IStatusBarController;
import com.ss.android.excitingvideo.sdk.InnerVideoAd;
import com.ss.android.excitingvideo.sdk.RewardRequestHelper;
import com.ss.android.excitingvideo.settings.ISettingsDepend;
import com.ss.android.excitingvideo.sixlandingpage.AdSixLandingPageWrapperFactory;
import com.ss.android.excitingvideo.track.IPokettoListener;
import com.ss.android.excitingvideo.track.ITrackerListener;
import com.ss.android.excitingvideo.utils.DefaultStatusBarController;
import com.ss.android.excitingvideo.utils.RewardLogUtils;
import com.ss.android.excitingvideo.video.IVideoSRConfigFactory;
import com.ss.android.excitingvideo.video.VideoEngineManager;
import com.ss.android.excitingvideo.video.VideoSRManager;

import java.util.Map;

/**
 * Holds only static members. Its two static fields are process-wide state shared by initDynamicAd
 * and ensurePluginAvailable.
 */
public class ExcitingVideoAd {

    /**
     * Reset to false at the start of each initDynamicAd call and set to true when that call
     * throws. While it is true, any later ensurePluginAvailable call keeps dynamic ads disabled.
     */
    private static boolean sIsInitDynamicCauseException;
    /**
     * Fetcher given to initDynamicAd, kept so isAdLynxPluginAvailable can hand it to the
     * ITemplateCreator. It may be null.
     */
    private static ITemplateDataFetcher sTemplateDataFetcher;

    /**
     * Private so the class cannot be instantiated.
     */
    private ExcitingVideoAd() {
    }

    /**
     * 激励广告相关的初始化操作
     *
     * @param netListener      网络请求
     * @param imageFactory     图片加载
     * @param downloadListener 下载相关回调
     * @param openWebListener  打开网页
     * @param eventListener    广告事件
     */
    public static void init(INetworkListener netListener, IImageLoadFactory imageFactory,
                            IDownloadListener downloadListener,
                            IOpenWebListener openWebListener, IAdEventListener eventListener) {
        // Each registration stores the host implementation under its interface key, where SDK code
        // fetches it with ServiceLocator.getService.
        ServiceLocator.registerService(INetworkListener.class, netListener);
        ServiceLocator.registerService(IImageLoadFactory.class, imageFactory);
        ServiceLocator.registerService(IDownloadListener.class, downloadListener);
        ServiceLocator.registerService(IOpenWebListener.class, openWebListener);
        ServiceLocator.registerService(IAdEventListener.class, eventListener);
        // Registers a default status bar controller under IStatusBarController, the same key that
        // setStatusBarController uses.
        ServiceLocator.registerService(IStatusBarController.class, new DefaultStatusBarController());
    }

    /**
     * 请求激励视频广告
     *
     * @param paramsModel 广告请求相关参数封装
     */
    public static void requestExcitingVideo(ExcitingAdParamsModel paramsModel,
                                            ExcitingVideoListener listener) {
        // Fails fast on a missing params model, while a null listener is passed on unchecked.
        if (paramsModel == null) {
            throw new NullPointerException("paramsModel is not allow null");
        }
        RewardRequestHelper.requestRewardVideo(paramsModel, listener);
    }

    /**
     * 检查是否存在广告缓存
     *
     * @param paramsModel 广告参数
     */
    public static boolean hasAdCache(ExcitingAdParamsModel paramsModel) {
        // A null model is answered with false rather than an exception. The lookup key is the pair
        // adFrom and creatorId, so the same adFrom with a different creatorId is checked as a
        // separate entry.
        if (paramsModel != null) {
            return InnerVideoAd.inst().hasVideoCacheModel(
                    paramsModel.getAdFrom(), paramsModel.getCreatorId());
        }
        return false;
    }

    /**
     * 检查是否存在广告缓存
     *
     * @param adFrom 广告来源
     * @see #hasAdCache(ExcitingAdParamsModel)
     */
    @Deprecated
    public static boolean hasAdCache(String adFrom) {
        // Unlike the model overload, a null adFrom is not answered here but passed straight
        // through to InnerVideoAd.
        return InnerVideoAd.inst().hasVideoCacheModel(adFrom, null);
    }

    /**
     * 设置广告数据缓存有效时间
     *
     * @param cacheTimeMills 缓存时间
     */
    public static void setAdCacheTime(long cacheTimeMills) {
        // The value is in milliseconds, and InnerVideoAd applies it to its cache.
        InnerVideoAd.inst().setAdCacheTime(cacheTimeMills);
    }

    /**
     * @see #startExcitingVideo(ExcitingVideoConfig, IRewardCompleteListener)
     * @deprecated 启动广告激励视频
     */
    @Deprecated
    public static void startExcitingVideo(Context context, AdEventModel eventModel) {
        // Reads the ad stored under a null adFrom and null creatorId, so this overload cannot
        // choose among ads cached per adFrom.
        VideoAd videoAd = InnerVideoAd.inst().getVideoAd(null, null);
        if (videoAd == null) {
            RewardLogUtils.error("VideoAd data is null!!");
            return;
        }
        // Stamps the start time on the monitor params only when the ad carries them, so monitoring
        // can see when the start was requested.
        if (videoAd.getMonitorParams() != null) {
            videoAd.getMonitorParams().setStartExcitingVideoCurTime(System.currentTimeMillis());
        }
        // Without an event model a fixed tag, label and refer are sent, so this overload always
        // logs an event, unlike the config overload, which logs only when given a model.
        if (eventModel != null) {
            AdLog.get(videoAd).tag(eventModel.getTag()).label(eventModel.getLabel())
                    .refer(eventModel.getRefer()).sendV1(context);
        } else {
            AdLog.get(videoAd).tag("game_ad").label("otherclick").refer("game").sendV1(context);
        }
        // Launch failures are caught, logged and reported to the SDK monitor with code 22 instead
        // of reaching the caller.
        try {
            Intent intent = new Intent(context, ExcitingVideoActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            RewardLogUtils.error("startExcitingVideo", e);
            ExcitingSdkMonitorUtils.monitorLogInfo(videoAd,
                    22, "startExcitingVideo error", e, 1);
        }
    }

    /**
     * 启动广告激励视频
     */
    public static void startExcitingVideo(@NonNull ExcitingVideoConfig config,
                                          @NonNull IRewardCompleteListener completeListener) {
        // Delegates with no event model, so no event is logged before launch.
        startExcitingVideo(config, null, completeListener);
    }

    /**
     * 启动广告激励视频
     *
     * @see #startExcitingVideo(ExcitingVideoConfig, IRewardCompleteListener)
     */
    public static void startExcitingVideo(@NonNull ExcitingVideoConfig config,
                                          @Nullable AdEventModel eventModel,
                                          @NonNull IRewardCompleteListener completeListener) {
        // A missing context or params model only logs and returns. completeListener gets no
        // callback in these two cases, unlike the invalid-ad and no-ad cases below.
        if (config.getContext() == null) {
            RewardLogUtils.error("context must not be null !!!");
            return;
        }
        ExcitingAdParamsModel adParamsModel = config.getParamsModel();
        if (adParamsModel == null) {
            RewardLogUtils.error("ExcitingAdParamsModel must not be null !!!");
            return;
        }
        VideoCacheModel cacheModel;
        VideoAd videoAd = config.getVideoAd();
        String adFrom = adParamsModel.getAdFrom();
        String creatorId = adParamsModel.getCreatorId();
        // Read before any save so the old entry's video listener can be carried over when a
        // passed-in ad replaces it.
        VideoCacheModel historyCache = InnerVideoAd.inst().getVideoCacheModel(adFrom, creatorId);
        // There are two sources. A VideoAd passed in the config replaces the cache entry for this
        // adFrom and creatorId; otherwise the existing entry is reused with this call's listeners.
        if (videoAd != null) {
            // An invalid passed-in ad is reported to completeListener with code 11, and the cache
            // is left as it was.
            if (!videoAd.isValid()) {
                String errorMsg = "VideoAd is inValid";
                completeListener.onError(11, errorMsg);
                RewardLogUtils.error(errorMsg);
                return;
            }
            // videoAd 不空且合法，使用新数据缓存
            cacheModel = new VideoCacheModel.Builder()
                    .videoAdList(videoAd)
                    .rewardCompleteListener(completeListener)
                    .nextRewardListener(config.getNextRewardListener())
                    .currentRewardInfoListener(config.getCurrentRewardInfoListener())
                    .build();
            if (historyCache != null) {
                // 保留原缓存的视频监听
                cacheModel.setVideoListener(historyCache.getVideoListener());
            }
            // The new model is both saved under the adFrom and creatorId key and made
            // InnerVideoAd's current cache model.
            InnerVideoAd.inst().saveVideoCacheModel(adParamsModel.getAdFrom(),
                    adParamsModel.getCreatorId(), cacheModel);
            InnerVideoAd.inst().setVideoCacheModel(cacheModel);
        } else {
            // 使用已有缓存
            cacheModel = historyCache;
            // The listeners are set on the shared cache entry itself, so they apply to whoever
            // uses that entry next, including a later start for the same key.
            if (cacheModel != null) {
                cacheModel.setRewardCompleteListener(completeListener);
                cacheModel.setNextRewardListener(config.getNextRewardListener());
                cacheModel.setCurrentRewardInfoListener(config.getCurrentRewardInfoListener());
            }
            // 按adFrom和creatorId取缓存的广告数据
            videoAd = InnerVideoAd.inst().getVideoAd(adFrom, creatorId);
        }
        // Null here means neither a passed-in ad nor a cached one was found. For example, an
        // adFrom that was never requested yields error code 11, with that adFrom quoted in the
        // message.
        if (videoAd == null) {
            String errorMsg = "获取广告缓存失败，可能原因是adFrom参数值[" + adFrom + "]错误或缓存失效";
            completeListener.onError(11, errorMsg);
            RewardLogUtils.aLogInfo(errorMsg);
            return;
        }
        // Ties the ad to this call's params model before the launch.
        videoAd.setAdParamsModel(adParamsModel);
        if (videoAd.getMonitorParams() != null) {
            videoAd.getMonitorParams().setStartExcitingVideoCurTime(System.currentTimeMillis());
        }
        RewardLogUtils.aLogInfo(new RewardLogUtils.LogInfo(
                "startExcitingVideo() called with", null).toString());

        Context context = config.getContext();
        // In this overload an event is logged only when the caller supplies a model.
        if (eventModel != null) {
            AdLog.get(videoAd).tag(eventModel.getTag()).label(eventModel.getLabel())
                    .refer(eventModel.getRefer()).sendV1(context);
        }
        try {
            // Pre-renders the video from the cache model before the activity starts. An exception
            // here, like one from startActivity, is caught below, and the activity is then not
            // launched.
            VideoEngineManager.INSTANCE.preRenderVideo(context, cacheModel, 1);
            Intent intent = new Intent(context, ExcitingVideoActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The activity receives the params model under the extra key "extra_ad_params_model".
            intent.putExtra("extra_ad_params_model", adParamsModel);
            context.startActivity(intent);
        } catch (Exception e) {
            RewardLogUtils.error("startExcitingVideo", e);
            ExcitingSdkMonitorUtils.monitorLogInfo(videoAd,
                    22, "startExcitingVideo error", e, 1);
        }
    }

    /**
     * 实例化一个ExcitingVideoFragment
     */
    public static ExcitingVideoFragment createRewardVideoAdFragment(
            @NonNull ExcitingVideoConfig excitingVideoConfig,
            @NonNull IRewardCompleteListener rewardCompleteListener) {
        // Unlike startExcitingVideo, this reads only the existing cache, never uses
        // config.getVideoAd(), and does not set the current reward info listener.
        ExcitingAdParamsModel paramsModel = excitingVideoConfig.getParamsModel();
        String adFrom = paramsModel.getAdFrom();
        String creatorId = paramsModel.getCreatorId();
        VideoCacheModel cacheModel = InnerVideoAd.inst().getVideoCacheModel(adFrom, creatorId);
        if (cacheModel != null) {
            cacheModel.setRewardCompleteListener(rewardCompleteListener);
            cacheModel.setNextRewardListener(excitingVideoConfig.getNextRewardListener());
        } else {
            RewardLogUtils.error("cacheModel should not be null");
            // Returns null when nothing is cached for the key, so callers must check the result
            // before adding the fragment.
            return null;
        }
        ExcitingVideoFragment rewardVideoAdFragment = new ExcitingVideoFragment();
        rewardVideoAdFragment.setParamsModel(paramsModel);
        // The close listener is optional and is set only when the config provides one.
        if (excitingVideoConfig.getCloseVideoFragmentListener() != null) {
            rewardVideoAdFragment.setFragmentCloseListener(
                    excitingVideoConfig.getCloseVideoFragmentListener());
        }
        return rewardVideoAdFragment;
    }

    /**
     * 设置playable包装类的工厂
     */
    public static void setAdPlayableWrapperFactory(AdPlayableWrapperFactory factory) {
        ServiceLocator.registerService(AdPlayableWrapperFactory.class, factory);
    }

    /**
     * 上报广告点击事件
     *
     * @param context 上下文
     */
    @Deprecated
    public static void onClickVideoEvent(Context context) {
        InnerVideoAd.inst().onAdClickVideoEvent(context);
    }

    /**
     * 设置下载信息监听
     *
     * @param preInfoListener 下载信息监听
     */
    public static void setDownloadInfoListener(IDownloadInfoListener preInfoListener) {
        ServiceLocator.registerService(IDownloadInfoListener.class, preInfoListener);
    }

    public static void setVideoCreativeListener(IVideoCreativeListener
                                                        videoCreativeListener) {
        ServiceLocator.registerService(IVideoCreativeListener.class, videoCreativeListener);
    }

    /**
     * @deprecated 请使用 ServiceLocator 工具设置 ILiveService
     */
    @Deprecated
    public static void setOpenLiveListener(IOpenLiveListener listener) {
        // Registers the wrapper only when no ILiveService is present, so a live service registered
        // earlier, directly or by a previous call, takes precedence over this listener.
        if (ServiceLocator.getService(ILiveService.class) == null) {
            // OpenLiveListenerCompat wraps the listener so it can be stored under the ILiveService
            // key.
            ServiceLocator.registerService(ILiveService.class, new OpenLiveListenerCompat(listener));
        }
    }

    @Deprecated
    public static void setInspireListener(IInspireListener inspireListener) {
        ServiceLocator.registerService(IInspireListener.class, inspireListener);
    }

    public static void setCustomDialogListener(ICustomDialogListener customDialogListener) {
        ServiceLocator.registerService(ICustomDialogListener.class, customDialogListener);
    }

    public static void setDialogInfoListener(IDialogInfoListener dialogInfoListener) {
        ServiceLocator.registerService(IDialogInfoListener.class, dialogInfoListener);
    }

    public static void setFeedAdMonitorListener(IFeedAdMonitorListener feedAdMonitorListener) {
        ServiceLocator.registerService(IFeedAdMonitorListener.class, feedAdMonitorListener);
    }

    /**
     * 设置自定义埋点
     *
     * @param trackerListener 自定义埋点回调接口
     */
    public static void setTrackerListener(ITrackerListener trackerListener) {
        ServiceLocator.registerService(ITrackerListener.class, trackerListener);
    }

    /**
     * The listener is annotated as nullable and is passed to registerService without a check.
     */
    public static void setPokettoListener(@Nullable IPokettoListener listener) {
        ServiceLocator.registerService(IPokettoListener.class, listener);
    }

    /**
     * 设置资源预加载监听
     *
     * @param listener 预加载结果回调接口
     */
    public static void setResourcePreloadListener(IResourcePreloadListener listener) {
        ServiceLocator.registerService(IResourcePreloadListener.class, listener);
    }

    /**
     * 设置落地页包装类的工厂
     *
     * @param factory 落地页包装类的工厂
     */
    public static void setSixLandingPageWrapperFactory(AdSixLandingPageWrapperFactory factory) {
        ServiceLocator.registerService(AdSixLandingPageWrapperFactory.class, factory);
    }

    /**
     * @param factory CommonWebView包装类的工厂
     */
    public static void setCommonWebViewWrapperFactory(CommonWebViewWrapperFactory factory) {
        ServiceLocator.registerService(CommonWebViewWrapperFactory.class, factory);
    }

    /**
     * 设置MiraClassLoader
     *
     * @param loader MiraClassLoader
     */
    public static void setMiraHookClassLoader(IMiraHookClassLoader loader) {
        ServiceLocator.registerService(IMiraHookClassLoader.class, loader);
    }

    /**
     * 初始化动态版Lynx广告模版组件
     *
     * @param builderCreator 外部的全局构造器建造器
     * @param service        外部的全局组件服务
     * @param dataFetcher    外部的模板数据获取器
     * @param isDebugMode    外部的debug模式
     */
    public static void initDynamicAd(@NonNull IBaseGeckoBuilderCreator builderCreator, @NonNull IGeckoTemplateService service,
                                     @Nullable ITemplateDataFetcher dataFetcher, boolean isDebugMode) {
        // Any exception from the steps below disables dynamic ads and sets the failure flag
        // instead of reaching the caller.
        try {
            // Cleared first so that a retry after an earlier failure can enable dynamic ads again.
            sIsInitDynamicCauseException = false;
            // Stored before ensurePluginAvailable runs, because isAdLynxPluginAvailable reads it
            // to configure the template creator.
            sTemplateDataFetcher = dataFetcher;
            // 检查Lynx相关服务是否可用
            ensurePluginAvailable(builderCreator.getContext(), isDebugMode);
            // These steps run after ensurePluginAvailable has set the enable flag. If gecko
            // initialization throws, the catch block turns that flag back off.
            DynamicAdManager.getInstance().setDebug(isDebugMode);
            // 初始化gecko侧功能
            DynamicAdManager.getInstance().initGeckox(builderCreator, service);
            DynamicAdManager.getInstance().setTemplateDataFetcher(dataFetcher);
        } catch (Exception e) {
            sIsInitDynamicCauseException = true;
            DynamicAdManager.getInstance().setDynamicAdEnable(false);
            RewardLogUtils.error("init dynamic ad error", e);
        }
    }

    /**
     * Public, so hosts can call it again after init. Dynamic ads are enabled only when the Lynx
     * environment has initialized, all three ad Lynx services are registered, and the last
     * initDynamicAd did not throw. For example, a registered ILynxEnv whose hasInited is false
     * gives disabled, without touching the ad Lynx services.
     */
    public static void ensurePluginAvailable(Context context, boolean isDebugMode) {
        boolean isLynxAvailable = isLynxPluginAvailable();
        boolean isAdLynxAvailable = false;
        // The ad Lynx check has side effects and runs only when Lynx itself is available.
        if (isLynxAvailable) {
            isAdLynxAvailable = isAdLynxPluginAvailable(context, isDebugMode);
        }
        DynamicAdManager.getInstance().
                setDynamicAdEnable(isLynxAvailable && isAdLynxAvailable && !sIsInitDynamicCauseException);
    }

    private static boolean isLynxPluginAvailable() {
        ILynxEnv lynxEnv = ServiceLocator.getService(ILynxEnv.class);
        // A missing service counts as unavailable.
        return lynxEnv != null && lynxEnv.hasInited();
    }

    private static boolean isAdLynxPluginAvailable(Context context, boolean isDebugMode) {
        ILynxViewCreator lynxViewCreator = ServiceLocator.getService(ILynxViewCreator.class);
        ITemplateCreator templateCreator = ServiceLocator.getService(ITemplateCreator.class);
        IAdLynxGlobalListener lynxGlobalListener = ServiceLocator.getService(IAdLynxGlobalListener.class);
        // All three services are required. On success the stored fetcher and the debug flag are
        // pushed into them and the global listener is given to InnerVideoAd, so these side effects
        // repeat on every successful check.
        if (lynxViewCreator != null && templateCreator != null && lynxGlobalListener != null) {
            templateCreator.setTemplateDataFetcher(sTemplateDataFetcher);
            lynxGlobalListener.setIsDebugMode(isDebugMode);
            InnerVideoAd.inst().initAdLynxGlobalInfo(lynxGlobalListener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置广告提示Toast的自定义监听器
     *
     * @param customToastListener 自定义监听器
     */
    public static void setCustomToastListener(ICustomToastListener customToastListener) {
        ServiceLocator.registerService(ICustomToastListener.class, customToastListener);
    }

    /**
     * 设置播放器配置工厂
     *
     * @param factory IPlayerConfigFactory
     */
    public static void setPlayerConfigFactory(IPlayerConfigFactory factory) {
        ServiceLocator.registerService(IPlayerConfigFactory.class, factory);
    }

    /**
     * 设置Exciting SDK内部错误的监控捕获
     *
     * @param context           context
     * @param monitorParamsModel 监控数据传递的参数模型
     */
    public static void initSDKMonitor(Context context, ExcitingMonitorParamsModel monitorParamsModel,
                                      INpthCallback callback) {
        InnerVideoAd.inst().setExcitingMonitorParamsModel(monitorParamsModel);
        // Passes null to initAdLynxGlobalInfo here, whereas isAdLynxPluginAvailable later passes
        // the registered IAdLynxGlobalListener.
        InnerVideoAd.inst().initAdLynxGlobalInfo(null);
        ExcitingAdSdkMonitor.inst().initSDKMonitor(context, monitorParamsModel);
        ExcitingSdkMonitorUtils.setHostAppInfo(monitorParamsModel);
        // The callback is optional. When given, it registers the SDK with a fixed id and version
        // string.
        if (callback != null) {
            callback.registerSdk(4263,
                    "1.82.0.1-bugfix");
        }
    }

    /**
     * 设置SDK的全局Context
     */
    public static void setGlobalContext(Context context) {
        // The anonymous IAppContext returns the context captured at this call from every
        // getContext.
        ServiceLocator.registerService(IAppContext.class, new IAppContext() {
            @Override
            public Context getContext() {
                return context;
            }
        });
    }

    /**
     * 设置Lynx Emoji表情的适配器工厂类
     *
     * @param factory ILynxEmojiAdapter 表情适配器
     */
    public static void setLynxEmojiAdapterFactory(
            ILynxEmojiAdapterFactory factory) {
        ServiceLocator.registerService(ILynxEmojiAdapterFactory.class, factory);
    }

    @Deprecated
    public static void setRewardOneMoreMiniAppListener(IRewardOneMoreMiniAppListener listener) {
        ServiceLocator.registerService(IRewardOneMoreMiniAppListener.class, listener);
    }

    /**
     * 设置状态栏（status bar）和导航栏（navigation bar）的相关配置
     *
     * @param statusBarController 状态栏控制器
     */
    public static void setStatusBarController(@NonNull IStatusBarController statusBarController) {
        // Registers under the same IStatusBarController key that init fills with a
        // DefaultStatusBarController.
        ServiceLocator.registerService(IStatusBarController.class, statusBarController);
    }

    /**
     * 设置意见反馈监听
     */
    public static void setIRewardFeedbackListener(IRewardFeedbackListener rewardFeedbackListener) {
        ServiceLocator.registerService(IRewardFeedbackListener.class, rewardFeedbackListener);
    }

    /**
     * 设置路由依赖
     */
    public static void setRouterDepend(IRouterDepend routerDepend) {
        ServiceLocator.registerService(IRouterDepend.class, routerDepend);
    }

    public static void setALogDepend(IALogDepend alogDepend) {
        ServiceLocator.registerService(IALogDepend.class, alogDepend);
    }

    /**
     * 设置是否从缓存中获取广告数据
     */
    public static void setUseAdFromCache(boolean useAdFromCache) {
        // The switch is stored in InnerVideoAd, which decides how ad data is fetched from its
        // cache.
        InnerVideoAd.inst().setUseAdFromCache(useAdFromCache);
    }

    public static void setSettingsDepend(ISettingsDepend settingsDepend) {
        ServiceLocator.registerService(ISettingsDepend.class, settingsDepend);
    }

    /**
     * 设置广告生命周期监听事件
     *
     * @param listener 广告生命周期监听事件
     */
    public static void setRewardActivityLifecycleListener(IRewardActivityLifecycleListener listener) {
        ServiceLocator.registerService(IRewardActivityLifecycleListener.class, listener);
    }

    /**
     * 设置播放器的整型配置项
     */
    public static void setVideoEngineIntOptions(final Map<Integer, Integer> intOptions) {
        // The map is handed to InnerVideoAd as given.
        InnerVideoAd.inst().setVideoEngineIntOptions(intOptions);
    }

    public static void setVideoSRConfigFactory(IVideoSRConfigFactory videoSRConfigFactory) {
        // Goes to the VideoSRManager singleton rather than to ServiceLocator.
        VideoSRManager.INSTANCE.setVideoSRConfigFactory(videoSRConfigFactory);
    }

    public static void setRewardAdEventBusImpl(IRewardAdEventBusDepend impl) {
        // Goes to the RewardAdEventBusManager singleton rather than to ServiceLocator.
        RewardAdEventBusManager.INSTANCE.setRewardAdEventBusImpl(impl);
    }
}
