/*
 * Declares the video preload contract: init with a config, start and close the loader, then add or
 * stop tasks by video id, video model or URL list. It also covers plugin and library checks, app
 * info, event reporting, API parsing and cache-hit accounting per video id.
 */
package com.evsaria.android.i_preload;

import android.content.Context;

import com.bytedance.news.common.service.manager.IService;
import com.evsaria.android.i_supplayer.VideoNetworkClient;

import java.util.HashMap;
import java.util.List;

public interface IVideoPreloadService extends IService{

    /**
     * 初始化
     * @param context Application.context
     * @param config 配置
     */
    void init(Context context, PreloadConfig config);

    /**
     * 开启Preload Service
     */
    void startDataLoader();

    /**
     * Pairs with startDataLoader; tasks are added between the two calls.
     */
    void closeDataLoader();

    /**
     * A task is identified by both the video id and the data source, so stopping needs both
     * values.
     */
    void stopTaskDataLoader(String videoId, int dataSource);

    /**
     * 添加预加载任务
     * @param videoId 视频VID
     * @param videoUrl 视频地址
     */
    void addTaskDataLoader(String videoId, String videoUrl, int startWaterMark, boolean enableSpeedLimit, boolean isHttps, boolean isMdl, int keepFileNumber);

    /**
     * 通过VideoModel添加预加载任务
     */
    void addTaskDataLoaderVideoModel(String videoModel, int dataSource, boolean isHttps, long preloadSize);

    /**
     * 添加预加载任务
     * @param key 该任务的标记
     * @param paths 下载地址列表
     */
    void addTaskDataLoaderUrl(String key, List<String> paths, long startLoadSize);

    boolean loadDataLoaderLibrary();

    boolean isVideoDataLoaderPluginInstalled();

    void setAppInfo(Context context, HashMap appInfoMap);

    void setEventReporter(EventReporter eventReporter);

    void setVideoApiParser(VideoApiParser apiParser, VideoNetworkClient client);

    /**
     * Reads the per-video cache-hit figure that onCacheHit reports with a length in bytes or units
     * chosen by the implementation.
     */
    long getCacheHit(String videoId);

    void onCacheHit(String videoId, long len);
}
