/*
 * Keeps one process-wide store of fetched reward video ads and hands them back only while they are
 * fresh. Entries are keyed by ad source alone or by source plus creator. Callers save a cache
 * model after a request, look it up or test for it with the same key pair, and remove it when
 * done; saving also starts a video preload. The same singleton keeps monitor parameters that
 * initAdLynxGlobalInfo turns, once, into global info for a listener. It also keeps a few settings,
 * such as the cache lifetime and video engine int options. Registered services are looked up
 * through ServiceLocator rather than held here.
 */
package com.ss.android.excitingvideo.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.ad.lynx.api.IAdLynxGlobalListener;
import com.ss.android.ad.lynx.api.model.AdGlobalInfo;
import com.ss.android.excitingvideo.IAdEventListener;
import com.ss.android.excitingvideo.IDownloadListener;
import com.ss.android.excitingvideo.IImageLoadFactory;
import com.ss.android.excitingvideo.INetworkListener;
import com.ss.android.excitingvideo.IOpenWebListener;
import com.ss.android.excitingvideo.log.AdLog;
import com.ss.android.excitingvideo.model.VideoAd;
import com.ss.android.excitingvideo.model.VideoCacheModel;
import com.ss.android.excitingvideo.monitor.ExcitingMonitorParamsModel;
import com.ss.android.excitingvideo.video.VideoPreloadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InnerVideoAd {

    public static final String EXTRA_AD_PARAMS_MODEL = "extra_ad_params_model";

    public static final String KEY_DEFAULT_AD_FROM = "key_default_ad_from";

    /**
     * Lifetime of a cached ad in milliseconds, 30 * 60 * 1000 = 1,800,000 (30 minutes). It is
     * static, so setAdCacheTime changes it for every lookup.
     */
    private static long sAdCacheTime = 30 * 60 * 1000;

    /**
     * Created eagerly when the class loads, so inst() never returns null.
     */
    private static InnerVideoAd sInstance = new InnerVideoAd();
    /**
     * key是ad_from或ad_from + creator_id的组合
     * value是VideoCacheModel对象
     */
    private Map<String, VideoCacheModel> mVideoCacheMap = new HashMap<>();

    private ExcitingMonitorParamsModel mExcitingMonitorParamsModel;

    /**
     * When true, the creator id is ignored and every public cache method keys by adFrom only.
     */
    private boolean mUseAdFromCache;

    private Map<Integer, Integer> mTTVideoEngineOptions;

    private boolean mHasInitAdLynxGlobalInfo;

    private InnerVideoAd() {

    }

    public static InnerVideoAd inst() {
        return sInstance;
    }

    public boolean isInit() {
        // True only when all five services are registered; if any one is missing, the SDK counts
        // as not initialised.
        return ServiceLocator.get(INetworkListener.class) != null
                && ServiceLocator.get(IImageLoadFactory.class) != null
                && ServiceLocator.get(IDownloadListener.class) != null
                && ServiceLocator.get(IOpenWebListener.class) != null
                && ServiceLocator.get(IAdEventListener.class) != null;
    }

    public void setExcitingMonitorParamsModel(ExcitingMonitorParamsModel excitingMonitorParamsModel) {
        mExcitingMonitorParamsModel = excitingMonitorParamsModel;
    }

    public ExcitingMonitorParamsModel getExcitingMonitorParamsModel() {
        return mExcitingMonitorParamsModel;
    }

    /**
     * 已弃用
     * 全局记录激励视频播放模型（默认 key）
     */
    @Deprecated
    public void setVideoCacheModel(VideoCacheModel videoCacheModel) {
        if (videoCacheModel != null) {
            // This default slot is read without any expiry check: getVideoCacheModel(String)
            // returns it directly whenever adFrom is empty.
            mVideoCacheMap.put(KEY_DEFAULT_AD_FROM, videoCacheModel);
        }
    }

    /**
     * 全局记录激励视频播放模型
     *
     * @param videoCacheModel 缓存的 VideoCacheModel
     */
    public void saveVideoCacheModel(String adFrom, String creatorId, VideoCacheModel videoCacheModel) {
        // Key choice shared by all the public cache methods: adFrom "game" with creatorId "42"
        // gives key "game42". A null or empty creatorId, or mUseAdFromCache set, gives just
        // "game".
        if (isUseAdFromCache() || TextUtils.isEmpty(creatorId)) {
            addVideoAd(adFrom, videoCacheModel);
        } else {
            addVideoAd(adFrom + creatorId, videoCacheModel);
        }
        if (videoCacheModel != null && videoCacheModel.getVideoAd() != null) {
            // Preloading runs only when the saved model carries a video ad.
            VideoPreloadManager.preloadVideo(videoCacheModel.getVideoAd(), 1);
        }
    }

    /**
     * 获取激励视频播放模型
     */
    public VideoAd getVideoAd(String adFrom, String creatorId) {
        VideoCacheModel videoCacheModel = getVideoCacheModel(adFrom, creatorId);
        // Null both when nothing is stored and when the stored entry has expired, since the keyed
        // lookup filters out stale entries.
        return videoCacheModel != null ? videoCacheModel.getVideoAd() : null;
    }

    /**
     * 获取缓存的 VideoCacheModel
     */
    public VideoCacheModel getVideoCacheModel(String adFrom, String creatorId) {
        if (isUseAdFromCache() || TextUtils.isEmpty(creatorId)) {
            return getVideoCacheModel(adFrom);
        } else {
            return getVideoCacheModel(adFrom + creatorId);
        }
    }

    /**
     * 是否已存在激励广告缓存数据
     */
    public boolean hasVideoCacheModel(String adFrom, String creatorId) {
        if (isUseAdFromCache() || TextUtils.isEmpty(creatorId)) {
            return hasVideoCacheModel(adFrom);
        } else {
            return hasVideoCacheModel(adFrom + creatorId);
        }
    }

    private void addVideoAd(String adFrom, VideoCacheModel videoCacheModel) {
        // Null models are ignored, so a null save never clears an existing entry.
        if (videoCacheModel != null) {
            mVideoCacheMap.put(adFrom, videoCacheModel);
        }
    }

    @Nullable
    private VideoCacheModel getVideoCacheModel() {
        return mVideoCacheMap.get(KEY_DEFAULT_AD_FROM);
    }

    @Nullable
    private VideoCacheModel getVideoCacheModel(String adFrom) {
        // An empty adFrom falls back to the default slot, which skips the freshness check below.
        if (TextUtils.isEmpty(adFrom)) {
            return getVideoCacheModel();
        }
        VideoCacheModel videoCacheModel = mVideoCacheMap.get(adFrom);
        // An entry has expired when its last time is older than now minus the lifetime. With the
        // default 1,800,000 ms, an ad stamped 31 minutes ago yields null and one stamped 29
        // minutes ago is returned. Stale entries stay in the map.
        long curTime = System.currentTimeMillis();
        //防止缓存的广告数据过久
        if (videoCacheModel
            == null || videoCacheModel.getVideoAd() == null || videoCacheModel.getVideoAd().getLastTime()
                < curTime - sAdCacheTime) {
            return null;
        }
        return videoCacheModel;
    }

    private boolean hasVideoCacheModel(String adFrom) {
        // Same freshness rule as the keyed lookup, but an empty adFrom is looked up as a key here
        // rather than mapped to the default slot.
        VideoCacheModel videoCacheModel = mVideoCacheMap.get(adFrom);
        long curTime = System.currentTimeMillis();
        //防止缓存的广告数据过久
        if (videoCacheModel
            == null || videoCacheModel.getVideoAd() == null || videoCacheModel.getVideoAd().getLastTime()
                < curTime - sAdCacheTime) {
            return false;
        }
        return true;
    }

    public void setAdCacheTime(long adCacheTime) {
        // Zero or negative values are ignored, so the previous lifetime stays in force.
        if (adCacheTime > 0) {
            sAdCacheTime = adCacheTime;
        }
    }

    public void removeAdCache(String adFrom, String creatorId) {
        if (isUseAdFromCache() || TextUtils.isEmpty(creatorId)) {
            removeAdCache(adFrom);
        } else {
            removeAdCache(adFrom + creatorId);
        }
    }

    private void removeAdCache(String adFrom) {
        VideoCacheModel videoCacheModel = mVideoCacheMap.get(adFrom);
        if (videoCacheModel != null) {
            videoCacheModel.release();
        }
        // The default-key entry is dropped on every removal, whatever key is passed, so a later
        // lookup with an empty adFrom also finds nothing.
        mVideoCacheMap.remove(KEY_DEFAULT_AD_FROM);
        mVideoCacheMap.remove(adFrom);
    }

    /**
     * 激励积分广告事件
     *
     * @param tag     分类
     * @param label   事件标签
     * @param adId    广告id
     * @param extra   扩展字段
     */
    @Deprecated
    public void onAdEvent(Context context, String tag, String label, long adId, JSONObject extra) {
        // Zeros and null fill the listener's remaining parameters.
        if (ServiceLocator.get(IAdEventListener.class) != null) {
            ServiceLocator.get(IAdEventListener.class).onAdEvent(context, tag, label, adId, 0, null, extra, 0);
        }
    }

    /**
     * 上报游戏广告点击事件
     */
    @Deprecated
    public void onAdClickVideoEvent(Context context) {
        // Null keys resolve to the default slot, so the event carries the last ad stored by
        // setVideoCacheModel, or null if there is none.
        VideoAd videoAd = getVideoAd(null, null);
        AdLog.get(videoAd)
                .tag("game_ad").label("otherclick").refer("game")
                .sendV1(context);
    }

    public void setUseAdFromCache(boolean useAdFromCache) {
        mUseAdFromCache = useAdFromCache;
    }

    public boolean isUseAdFromCache() {
        return mUseAdFromCache;
    }

    public void initAdLynxGlobalInfo(IAdLynxGlobalListener globalListener) {
        // Succeeds at most once. The flag is set only after the listener receives the info, so an
        // early return for a missing listener, missing monitor params or empty host aid lets a
        // later call retry. setExcitingMonitorParamsModel has to come first.
        if (mHasInitAdLynxGlobalInfo) {
            return;
        }
        if (globalListener == null) {
            // A null argument falls back to the listener registered with ServiceLocator.
            globalListener = ServiceLocator.get(IAdLynxGlobalListener.class);
        }
        if (globalListener == null || mExcitingMonitorParamsModel == null
                || TextUtils.isEmpty(mExcitingMonitorParamsModel.getHostAid())) {
            return;
        }

        AdGlobalInfo adGlobalInfo = new AdGlobalInfo.Builder()
                .appId(mExcitingMonitorParamsModel.getHostAid())
                .deviceId(mExcitingMonitorParamsModel.getDeviceId())
                .appVersion(mExcitingMonitorParamsModel.getAppVersion())
                .updateVersionCode(mExcitingMonitorParamsModel.getUpdateVersionCode())
                .sdkVersion("1.82.0.1-bugfix")
                .build();

        globalListener.setAdGlobalInfo(adGlobalInfo);
        mHasInitAdLynxGlobalInfo = true;
    }

    public void setVideoEngineIntOptions(Map<Integer, Integer> ttVideoEngineIntOptions) {
        // The map is stored by reference and the getter hands back that same reference.
        mTTVideoEngineOptions = ttVideoEngineIntOptions;
    }

    public Map<Integer, Integer> getTTVideoEngineOptions() {
        return mTTVideoEngineOptions;
    }
}
