package com.ss.android.ad.splashapi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ss.android.ad.splashapi.config.SPLASH_VIDEO_ENGINE_TYPE;
import com.ss.android.ad.splashapi.core.interact.IBDASplashInteractViewManager;
import com.ss.android.ad.splashapi.core.track.ISplashAdTracker;
import com.ss.android.ad.splashapi.origin.ISplashAdModel;
import com.ss.android.ad.splashapi.origin.OriginSplashOperation;
import com.ss.android.ad.splashapi.realtime.BDASplashRealTimeCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * SplashAdManager通用开屏的接口说明
 */
public interface SplashAdManager {

    /**
     * 获取互动View的管理类
     *
     * @param context 当前的上下文实现类
     * @return IBDASplashInteractViewManager 互动View的管理类
     */
    IBDASplashInteractViewManager getInteractViewManager(Context context, ISplashAdModel modelInfo);

    /**
     * 设置开屏日志监听
     *
     * @return SplashAdManager
     */
    SplashAdManager setSplashAdLogListener(ISplashAdLogListener splashAdLogListener);


    /**
     * SDK监控初始化
     */
    SplashAdManager setSDKMonitorInitializer(ISplashSDKMonitorInitializer sdkMonitorInitializer);

    /**
     * 网络请求接口，用于提供给SDK统一的网络请求
     *
     * @return SplashAdManager 开屏广告的控制类
     */
    SplashAdManager setNetWork(SplashNetWork netWork);

    /**
     * 视图缩放的依赖接口
     *
     * @return SplashAdManager 开屏广告的控制类
     */
    SplashAdManager setViewZoomDependency(IViewZoomDependency viewZoomDependency);


    /**
     * 用于部分敏感接口的交由外部注入的接口
     *
     * @param sensitiveAPIDependency 敏感接口依赖
     * @return SplashAdManager 开屏广告的控制类
     */
    SplashAdManager setSensitiveAPIDependency(ISensitiveAPIDependency sensitiveAPIDependency);

    /**
     * 设置开屏资源的加载类
     *
     * @param loader 资源加载类
     * @return SplashAdManager 开屏广告的控制类
     */
    SplashAdManager setResourceLoader(SplashAdResourceLoader loader);

    /**
     * Deprecated overload; the single-argument setResourceLoader takes the same loader without a
     * window change listener.
     */
    @Deprecated
    SplashAdManager setResourceLoader(SplashAdResourceLoader loader, SplashAdImageWindowChangeListener windowChangeListener);

    /**
     * Unlike the setters around it, this returns a boolean rather than the manager, so it cannot
     * be chained.
     */
    boolean callBack(long canEnterSplash);

    /**
     * 广告展示时的回调
     */
    void onAdShow();

    /**
     * @param isSupportFirstRefresh 是否支持冷启动第一次请求开屏广告
     * @return SplashAdManager 开屏广告的控制类
     */
    SplashAdManager setSupportFirstRefresh(boolean isSupportFirstRefresh);

    /**
     * 设置开屏事件监听
     *
     * @param eventListener 回调函数
     * @return SplashAdManager 开屏广告的控制类
     */
    SplashAdManager setEventListener(SplashAdEventListener eventListener);

    /**
     * 针对开屏的组装界面的一些状态进行回调
     *
     * @param adStatusListener 回调函数
     * @return SplashAdManager 开屏广告的控制类
     */
    SplashAdManager setSplashAdStatusListener(AbsSplashAdStatusListener adStatusListener);

    /**
     * 新增适合宿主环境额外数据添加的函数
     */
    SplashAdManager setExtraParamsCallback(AbsExtraParamsCallBack commonExtraCallBack);

    /**
     * 设置是否支持视频引擎
     */
    SplashAdManager setSupportVideoEngine(boolean isSupport);

    /**
     * 获取缓存的开屏数据
     *
     * @return 开屏Splash数据
     */
    List<ISplashAdModel> getCachedSplashList();

    /**
     * 获取当前的开屏广告
     *
     * @return 当前开屏广告模型
     */
    ISplashAdModel getCurrentSplashAd();

    /**
     * 获取当前的广告服务端上下发的选择
     *
     * @return 返回选择相关信息
     */
    int getAdServerSelect();

    SplashAdManager setReportAppStartStatus(int synchronizedFailed);

    SplashAdManager setLoggerLevel(int logLevel);

    /**
     * 设置是否启用广告有效期
     */
    SplashAdManager setEnableValidTime(boolean enableValid);

    /**
     * 设置开屏广告的事件追踪器
     *
     * @return SplashAdManager
     */
    SplashAdManager setSplashAdTracker(ISplashAdTracker splashAdTracker);

    /**
     * 可能会影响开屏的一些参数列表
     *
     * @return 直接获取影响参数的信息列表
     */
    List<String> getFilterLaunchModels();

    /**
     * 开关，是否支持发送原生开屏展示的ack
     *
     * @param enableOriginHide 是否支持
     * @return SplashAdManager
     */
    SplashAdManager setIsSupportOriginShowAckSend(boolean enableOriginHide);

    SplashAdManager setIsSupportVideoHardDecode(boolean enableHardDecode);

    /**
     * 设置原生开屏的操作接口
     */
    SplashAdManager setOriginSplashOperation(OriginSplashOperation originSplashOperation);

    /**
     * Sets an extra local cache path; unlike setSplashAdSafeCachePath, it takes no flag for
     * falling back to the default path.
     */
    SplashAdManager setExtraSplashAdLocalCachePath(String splashAdLocalCachePath);

    /**
     * The path must not be null. The flag decides whether to reset to the default path when
     * setting this path fails, matching the deprecated setSplashAdLocalCachePath.
     */
    SplashAdManager setSplashAdSafeCachePath(@NonNull String splashAdSecureCachePath, boolean shouldResetToDefaultWhenFailed);

    /**
     * 该接口已经废弃
     *
     * @param splashAdLocalCachePath 缓存路径
     * @param shouldResetToDefaultWhenFailed 失败时是否重置为默认路径
     * @return this
     */
    @Deprecated
    SplashAdManager setSplashAdLocalCachePath(String splashAdLocalCachePath, boolean shouldResetToDefaultWhenFailed);

    /**
     * 动态更换UDP请求地址列表
     *
     * @param addrList      地址列表
     * @param isForceUpdate 是否立刻替换
     */
    SplashAdManager setUdpSwitchAddrList(JSONArray addrList, boolean isForceUpdate);

    /**
     * Same as the two-argument form, plus an explicit timeout for the address switch.
     */
    SplashAdManager setUdpSwitchAddrList(JSONArray addrList, boolean isForceUpdate, int timeoutMills);


    SplashAdManager setTestMode(boolean isTestMode);

    /**
     * 设置当前Tpv绑定的通用参数
     *
     * @param tpvAppLogExtras 绑定的额外参数
     * @return SplashAdManager
     */
    SplashAdManager setTpvAppLogExtras(Map<String, String> tpvAppLogExtras);

    /**
     * 设置请求Stock API的延迟，单位为ms
     *
     * @param realTimeDelayMillis 请求的延迟
     * @return SplashAdManager
     */
    SplashAdManager setRequestStockAPIDelayMillis(long realTimeDelayMillis);

    /**
     * Preload counterpart of setRequestStockAPIDelayMillis; the delay is in milliseconds.
     */
    SplashAdManager setRequestPreloadAPIDelayMillis(long preloadDelayMills);

    /**
     *
     * 判断当前是否有开屏广告
     *
     * @return 是否有开屏广告
     */
    boolean hasSplashAdNow();

    /**
     *
     * 用于实时判断是否有开屏广告的调用
     *
     * @param callback 回调函数
     * @param delayTime 延迟时间
     * @param count 当前请求次数
     * @param map 额外参数
     */
    @WorkerThread
    void hasSplashAdNowForRealTime(@NonNull BDASplashRealTimeCallback callback, long delayTime, int count, @Nullable Map<String, String> map);

    int getShowSequenceCount();

    /**
     *
     * 根据当前传入的时间来判断当前时间戳是否在当前的开屏广告的有效期内
     * @param currentTimeStamp 当前时间戳
     * @return 判断结果
     */
    boolean isAdShowTimeInValidate(long currentTimeStamp);


    /**
     *
     * 搜索查询事件
     *
     * @param query 搜索词
     */
    void onSearchQuery(String query);

    boolean isFirstShow();

    /**
     * 设置广告下载的执行类型
     *
     * @param fileDownloadAsyncType 下载文件的异步类型
     */
    void setDownloadFileAsyncType(int fileDownloadAsyncType);

    /**
     * 设置开屏视频引擎的播放器类型
     *
     * @param playerType 播放器类型
     * @param params 播放器参数
     */
    SplashAdManager setVideoEnginePlayerType(@SPLASH_VIDEO_ENGINE_TYPE int playerType, Map<Integer, Integer> params);

    /**
     * Registers the interceptor consulted while an ad is picked for display, and separately for
     * embedded splash; see BDASplashPickAdInterceptor.
     */
    SplashAdManager setPickAdInterceptor(BDASplashPickAdInterceptor bdsSplashPickAdInterceptor);

    /**
     * Deprecated setter; it still returns the manager so existing call chains keep working.
     */
    @Deprecated
    SplashAdManager setUseNewSplashView(boolean isUseNewSplashView);

    SplashAdManager setSplashAdCacheExpireTime(long expireTime);

    /**
     * 设置运行时获取外部数据的回调
     *
     * @param callback 回调
     * @return SplashAdManager
     */
    SplashAdManager setSplashAdRuntimeExtraDataCallback(ISplashAdRuntimeExtraDataCallback callback);

    /**
     * Declared non-null, so callers may use the result without a null check, unlike
     * getSplashPreviewList below.
     */
    @NonNull
    SplashAdNative getSplashAdNative();


    /**
     * 获取开屏预览数据列表
     */
    @Nullable
    List<? extends ISplashAdModel> getSplashPreviewList();
}
