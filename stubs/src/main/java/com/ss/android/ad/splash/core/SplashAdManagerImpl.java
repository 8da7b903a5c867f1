// Stand-in for the in-house splash ad SDK's manager (com.ss.android.ad.splash.core.SplashAdManagerImpl): keeps the
// configuration it is given, holds the splash ads it has cached (none until an ad server fills it: the SDK's network is
// not rebuilt) and shows the one that may show now in a plain view, reporting its end and clicks to the action listener.
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.ad.splashapi.*;
import com.ss.android.ad.splashapi.core.ISplashAdEndExtras;
import com.ss.android.ad.splashapi.core.interact.IBDASplashInteractViewManager;
import com.ss.android.ad.splashapi.core.track.ISplashAdTracker;
import com.ss.android.ad.splashapi.core.udp.BDASplashUDPTaskCallback;
import com.ss.android.ad.splashapi.embedded.ISplashEmbeddedCallback;
import com.ss.android.ad.splashapi.embedded.SplashViewWrapper;
import com.ss.android.ad.splashapi.origin.ISplashAdModel;
import com.ss.android.ad.splashapi.origin.ISplashAdOriginViewInteraction;
import com.ss.android.ad.splashapi.origin.OriginSplashOperation;
import com.ss.android.ad.splashapi.realtime.BDASplashRealTimeCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class SplashAdManagerImpl implements SplashAdManager, SplashAdLifecycleHandler, SplashAdUIConfigure, SplashAdHelper {
    private static final SplashAdManagerImpl INSTANCE = new SplashAdManagerImpl();

    final Map<String, Object> settings = new LinkedHashMap<>();
    final List<ISplashAdModel> cachedSplashList = new CopyOnWriteArrayList<>();
    ISplashAdModel currentSplashAd;
    private int showSequenceCount;
    private boolean firstShow = true;
    private boolean foreground;
    private final SplashNativeImpl splashAdNative = new SplashNativeImpl();

    public static SplashAdManagerImpl getInstance() {
        return INSTANCE;
    }

    /** Adds a splash ad to the cache (what the ad server's answer would do). */
    public void addSplashAd(ISplashAdModel model) {
        if (model != null) {
            cachedSplashList.add(model);
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    /** The first cached splash that the origin-splash operation (when set) accepts. */
    private ISplashAdModel pickSplashAd() {
        Object operation = settings.get("setOriginSplashOperation");
        for (ISplashAdModel model : cachedSplashList) {
            if (!(operation instanceof OriginSplashOperation) || !model.getIsOriginSplashAd()
                    || ((OriginSplashOperation) operation).isOriginSplashAdPlayReady(model, true)) {
                return model;
            }
        }
        return null;
    }

    @Override
    public void onAppForeground() {
        foreground = true;
    }

    @Override
    public void onAppBackground() {
        foreground = false;
    }

    @Override
    public void onAppDestroy() {
        foreground = false;
        currentSplashAd = null;
    }

    @Override
    public IBDASplashInteractViewManager getInteractViewManager(Context context, ISplashAdModel modelInfo) {
        return null;
    }

    @Override
    public SplashAdManager setSplashAdLogListener(ISplashAdLogListener splashAdLogListener) {
        settings.put("setSplashAdLogListener", splashAdLogListener);
        return this;
    }

    @Override
    public SplashAdManager setSDKMonitorInitializer(ISplashSDKMonitorInitializer sdkMonitorInitializer) {
        settings.put("setSDKMonitorInitializer", sdkMonitorInitializer);
        return this;
    }

    @Override
    public SplashAdManager setNetWork(SplashNetWork netWork) {
        settings.put("setNetWork", netWork);
        return this;
    }

    @Override
    public SplashAdManager setViewZoomDependency(IViewZoomDependency viewZoomDependency) {
        settings.put("setViewZoomDependency", viewZoomDependency);
        return this;
    }

    @Override
    public SplashAdManager setSensitiveAPIDependency(ISensitiveAPIDependency sensitiveAPIDependency) {
        settings.put("setSensitiveAPIDependency", sensitiveAPIDependency);
        return this;
    }

    /** The image loader the host set (setResourceLoader), or null. */
    public SplashAdResourceLoader getResourceLoader() {
        Object set = settings.get("setResourceLoader");
        if (set instanceof Object[] && ((Object[]) set).length > 0) {
            set = ((Object[]) set)[0];
        }
        return set instanceof SplashAdResourceLoader ? (SplashAdResourceLoader) set : null;
    }

    @Override
    public SplashAdManager setResourceLoader(SplashAdResourceLoader loader) {
        settings.put("setResourceLoader", loader);
        return this;
    }

    @Override
    public SplashAdManager setResourceLoader(SplashAdResourceLoader loader, SplashAdImageWindowChangeListener windowChangeListener) {
        settings.put("setResourceLoader", new Object[]{loader, windowChangeListener});
        return this;
    }

    @Override
    public boolean callBack(long canEnterSplash) {
        return hasSplashAdNow();
    }

    @Override
    public void onAdShow() {
        showSequenceCount++;
        firstShow = false;
    }

    @Override
    public SplashAdManager setSupportFirstRefresh(boolean isSupportFirstRefresh) {
        settings.put("setSupportFirstRefresh", isSupportFirstRefresh);
        return this;
    }

    @Override
    public SplashAdManager setEventListener(SplashAdEventListener eventListener) {
        settings.put("setEventListener", eventListener);
        return this;
    }

    @Override
    public SplashAdManager setSplashAdStatusListener(AbsSplashAdStatusListener adStatusListener) {
        settings.put("setSplashAdStatusListener", adStatusListener);
        return this;
    }

    @Override
    public SplashAdManager setExtraParamsCallback(AbsExtraParamsCallBack commonExtraCallBack) {
        settings.put("setExtraParamsCallback", commonExtraCallBack);
        return this;
    }

    @Override
    public SplashAdManager setSupportVideoEngine(boolean isSupport) {
        settings.put("setSupportVideoEngine", isSupport);
        return this;
    }

    @Override
    public List<ISplashAdModel> getCachedSplashList() {
        return new ArrayList<>(cachedSplashList);
    }

    @Override
    public ISplashAdModel getCurrentSplashAd() {
        return currentSplashAd;
    }

    @Override
    public int getAdServerSelect() {
        return 0;
    }

    @Override
    public SplashAdManager setReportAppStartStatus(int synchronizedFailed) {
        settings.put("setReportAppStartStatus", synchronizedFailed);
        return this;
    }

    @Override
    public SplashAdManager setLoggerLevel(int logLevel) {
        settings.put("setLoggerLevel", logLevel);
        return this;
    }

    @Override
    public SplashAdManager setEnableValidTime(boolean enableValid) {
        settings.put("setEnableValidTime", enableValid);
        return this;
    }

    @Override
    public SplashAdManager setSplashAdTracker(ISplashAdTracker splashAdTracker) {
        settings.put("setSplashAdTracker", splashAdTracker);
        GlobalInfo.setSplashAdTracker(splashAdTracker);
        return this;
    }

    @Override
    public List<String> getFilterLaunchModels() {
        return new ArrayList<>();
    }

    @Override
    public SplashAdManager setIsSupportOriginShowAckSend(boolean enableOriginHide) {
        settings.put("setIsSupportOriginShowAckSend", enableOriginHide);
        return this;
    }

    @Override
    public SplashAdManager setIsSupportVideoHardDecode(boolean enableHardDecode) {
        settings.put("setIsSupportVideoHardDecode", enableHardDecode);
        return this;
    }

    @Override
    public SplashAdManager setOriginSplashOperation(OriginSplashOperation originSplashOperation) {
        settings.put("setOriginSplashOperation", originSplashOperation);
        return this;
    }

    @Override
    public SplashAdManager setExtraSplashAdLocalCachePath(String splashAdLocalCachePath) {
        settings.put("setExtraSplashAdLocalCachePath", splashAdLocalCachePath);
        return this;
    }

    @Override
    public SplashAdManager setSplashAdSafeCachePath(String splashAdSecureCachePath, boolean shouldResetToDefaultWhenFailed) {
        settings.put("setSplashAdSafeCachePath", new Object[]{splashAdSecureCachePath, shouldResetToDefaultWhenFailed});
        return this;
    }

    @Override
    public SplashAdManager setSplashAdLocalCachePath(String splashAdLocalCachePath, boolean shouldResetToDefaultWhenFailed) {
        settings.put("setSplashAdLocalCachePath", new Object[]{splashAdLocalCachePath, shouldResetToDefaultWhenFailed});
        return this;
    }

    @Override
    public SplashAdManager setUdpSwitchAddrList(JSONArray addrList, boolean isForceUpdate) {
        settings.put("setUdpSwitchAddrList", new Object[]{addrList, isForceUpdate});
        return this;
    }

    @Override
    public SplashAdManager setUdpSwitchAddrList(JSONArray addrList, boolean isForceUpdate, int timeoutMills) {
        settings.put("setUdpSwitchAddrList", new Object[]{addrList, isForceUpdate, timeoutMills});
        return this;
    }

    @Override
    public SplashAdManager setTestMode(boolean isTestMode) {
        settings.put("setTestMode", isTestMode);
        return this;
    }

    @Override
    public SplashAdManager setTpvAppLogExtras(Map<String, String> tpvAppLogExtras) {
        settings.put("setTpvAppLogExtras", tpvAppLogExtras);
        return this;
    }

    @Override
    public SplashAdManager setRequestStockAPIDelayMillis(long realTimeDelayMillis) {
        settings.put("setRequestStockAPIDelayMillis", realTimeDelayMillis);
        return this;
    }

    @Override
    public SplashAdManager setRequestPreloadAPIDelayMillis(long preloadDelayMills) {
        settings.put("setRequestPreloadAPIDelayMillis", preloadDelayMills);
        return this;
    }

    @Override
    public boolean hasSplashAdNow() {
        currentSplashAd = pickSplashAd();
        return currentSplashAd != null;
    }

    @Override
    public void hasSplashAdNowForRealTime(BDASplashRealTimeCallback callback, long delayTime, int count, Map<String, String> map) {
        long start = System.currentTimeMillis();
        callback.onSuccess(hasSplashAdNow(), System.currentTimeMillis() - start, 0L, null, null);
    }

    @Override
    public int getShowSequenceCount() {
        return showSequenceCount;
    }

    @Override
    public boolean isAdShowTimeInValidate(long currentTimeStamp) {
        Object expire = settings.get("setSplashAdCacheExpireTime");
        return expire instanceof Long && currentTimeStamp > (Long) expire && (Long) expire > 0;
    }

    @Override
    public void onSearchQuery(String query) {
        settings.put("onSearchQuery", query);
    }

    @Override
    public boolean isFirstShow() {
        return firstShow;
    }

    @Override
    public void setDownloadFileAsyncType(int fileDownloadAsyncType) {
        settings.put("setDownloadFileAsyncType", fileDownloadAsyncType);
    }

    @Override
    public SplashAdManager setVideoEnginePlayerType(int playerType, Map<Integer, Integer> params) {
        settings.put("setVideoEnginePlayerType", new Object[]{playerType, params});
        return this;
    }

    @Override
    public SplashAdManager setPickAdInterceptor(BDASplashPickAdInterceptor bdsSplashPickAdInterceptor) {
        settings.put("setPickAdInterceptor", bdsSplashPickAdInterceptor);
        return this;
    }

    @Override
    public SplashAdManager setUseNewSplashView(boolean isUseNewSplashView) {
        settings.put("setUseNewSplashView", isUseNewSplashView);
        return this;
    }

    @Override
    public SplashAdManager setSplashAdCacheExpireTime(long expireTime) {
        settings.put("setSplashAdCacheExpireTime", expireTime);
        return this;
    }

    @Override
    public SplashAdManager setSplashAdRuntimeExtraDataCallback(ISplashAdRuntimeExtraDataCallback callback) {
        settings.put("setSplashAdRuntimeExtraDataCallback", callback);
        return this;
    }

    @Override
    public SplashAdNative getSplashAdNative() {
        return splashAdNative;
    }

    @Override
    public List<? extends ISplashAdModel> getSplashPreviewList() {
        return new ArrayList<>(cachedSplashList);
    }

    @Override
    public SplashAdUIConfigure setBottomBannerHeight(int bannerHeight) {
        settings.put("setBottomBannerHeight", bannerHeight);
        return this;
    }

    @Override
    public SplashAdUIConfigure setSkipPositionStyle(int skipPositionStyle) {
        settings.put("setSkipPositionStyle", skipPositionStyle);
        return this;
    }

    @Override
    public SplashAdUIConfigure setSkipButtonDrawableId(int resId) {
        settings.put("setSkipButtonDrawableId", resId);
        return this;
    }

    @Override
    public SplashAdUIConfigure setSkipResourceId(int resId) {
        settings.put("setSkipResourceId", resId);
        return this;
    }

    @Override
    public SplashAdUIConfigure setEnableSkipLoadAnimation(boolean enableSkipLoadAnimation) {
        settings.put("setEnableSkipLoadAnimation", enableSkipLoadAnimation);
        return this;
    }

    @Override
    public SplashAdUIConfigure setSplashSkipButtomBottomHeight(int splashSkipButtomBottomHeight) {
        settings.put("setSplashSkipButtomBottomHeight", splashSkipButtomBottomHeight);
        return this;
    }

    @Override
    public SplashAdUIConfigure setSplashTheme(int themeId) {
        settings.put("setSplashTheme", themeId);
        return this;
    }

    @Override
    public SplashAdUIConfigure setSplashAdUIConfigCallBack(AbsSplashAdUIConfigureCallBack callBack) {
        settings.put("setSplashAdUIConfigCallBack", callBack);
        return this;
    }

    @Override
    public SplashAdUIConfigure setOpenAppBarDefaultResourceId(int appBarDefaultResourceId) {
        settings.put("setOpenAppBarDefaultResourceId", appBarDefaultResourceId);
        return this;
    }

    @Override
    public SplashAdUIConfigure setWifiLoadedResourceId(boolean isWifi, int wifiLoadedResourceId) {
        settings.put("setWifiLoadedResourceId", new Object[]{isWifi, wifiLoadedResourceId});
        return this;
    }

    @Override
    public SplashAdUIConfigure setSkipLoadingResourceId(int skipLoadingResourceId) {
        settings.put("setSkipLoadingResourceId", skipLoadingResourceId);
        return this;
    }

    @Override
    public SplashAdUIConfigure setSplashVideoScaleType(int scaleType) {
        settings.put("setSplashVideoScaleType", scaleType);
        return this;
    }

    @Override
    public byte[] decryptImage(String key, String encryptedImage) {
        return encryptedImage == null ? null : android.util.Base64.decode(encryptedImage, android.util.Base64.DEFAULT);
    }

    @Override
    public void doDebugSplashRequest() {
        cachedSplashList.clear();
    }

    @Override
    public void sendUdpAddrRequest(JSONArray addrList, boolean useTnc, int timeOutMs, int requestPriority, ExecutorService executor, BDASplashUDPTaskCallback callback) {
        settings.put("sendUdpAddrRequest", addrList);
    }

    @Override
    public void sendBDSRoomClick(ISplashAdModel iSplashAdModel, HashMap<String, Object> singleData, HashMap<String, Object> completeData) {
        settings.put("sendBDSRoomClick", singleData);
    }

    @Override
    public void onPushMessageReceived(JSONObject pushJson) {
        settings.put("onPushMessageReceived", pushJson);
    }

    @Override
    public void sendStockRequestWithReason(int coldStartReason) {
        settings.put("sendStockRequestWithReason", coldStartReason);
    }

    @Override
    public boolean enableClickRectifyArea(ISplashAdModel iSplashAdModel, int clickType, long clickTime) {
        return false;
    }

    @Override
    public boolean onException(String s, ArrayList<String> arrayList) {
        return false;
    }

    @Override
    public boolean onException(Throwable throwable, ArrayList<String> serviceIdExtras) {
        return throwable != null;
    }

    @Override
    public void clearSplashAdData() {
        cachedSplashList.clear();
        currentSplashAd = null;
    }

    @Override
    public boolean clearSplashAdResourceData() {
        cachedSplashList.clear();
        return true;
    }

    /** The splash view of the current ad: a plain full-screen view; a tap is a click, and it ends after 3 s. */
    private final class SplashNativeImpl implements SplashAdNative {
        private SplashAdActionListener actionListener;
        private ISplashShakeAdActionListener shakeListener;

        @Override
        public ViewGroup getSplashAdView(Context context) {
            final ISplashAdModel model = currentSplashAd != null ? currentSplashAd : pickSplashAd();
            if (model == null) {
                return null;
            }
            final BDASplashView2 root = new BDASplashView2(context);
            TextView label = new TextView(context);
            label.setText(model.getWebTitle() != null ? model.getWebTitle() : "AD");
            label.setTextColor(Color.BLACK);
            root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            root.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onSplashAdClick(root, new SplashAdInfo.SplashAdInfoBuilder()
                            .setAdId(model.getId()).setLogExtra(model.getLogExtra()).setWebTitle(model.getWebTitle())
                            .createSplashAdInfo());
                }
            });
            onAdShow();
            if (actionListener != null) {
                actionListener.onSplashViewPreDraw(model.getId(), model.getLogExtra());
            }
            root.postDelayed(() -> {
                if (actionListener != null) {
                    actionListener.onSplashAdEnd(root, null);
                }
            }, 3000);
            return root;
        }

        @Override
        public SplashAdNative setActionListener(SplashAdActionListener listener) {
            actionListener = listener;
            return this;
        }

        @Override
        public void setShakeAdActionListener(ISplashShakeAdActionListener listener) {
            shakeListener = listener;
        }

        @Override
        public ISplashAdOriginViewInteraction getOriginViewInteraction() {
            return null;
        }

        @Override
        public SplashViewWrapper tryGetEmbeddedSplashAdView(Context context, ISplashAdModel splashAdModel,
                                                            ISplashEmbeddedCallback splashEmbeddedCallback) {
            return null;
        }
    }

    private volatile boolean displayingAdNow;

    /** Whether a splash ad is on screen now (cleared when its display ends). */
    public void setIsDisplayingAdNow(boolean displaying) {
        displayingAdNow = displaying;
    }
}
