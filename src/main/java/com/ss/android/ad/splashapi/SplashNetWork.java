package com.ss.android.ad.splashapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface SplashNetWork {

    /**
     * 发布开屏广告拉取请求
     *
     * @param adMessageUrl 开屏广告拉取url
     */
    @Deprecated
    @WorkerThread
    SplashAdResponse loadAdMessage(@NonNull String adMessageUrl, @Nullable Map<String, String> postData);

    /** 此方法和 loadAdMessage 二选一即可，推荐使用此方法
     * 发布开屏广告拉取请求
     */
    @WorkerThread
    default SplashAdResponseNew loadAdMessageNew(@NonNull String adMessageUrl, @Nullable Map<String, String> postData){
        // The default returns null, so an implementation that only provides loadAdMessage yields
        // null here, and callers must handle that.
        return null;
    }

    /**
     * 发送开屏广告展示成功 ack 请求，
     * 注意：请求需要异步线程！！
     *
     * @param requestUrl 需要请求的展示ack监控url
     * @param adId 广告id
     * @param extraHeaders http头部
     * @param postData http请求体
     */
    @WorkerThread
    SplashAdResponse sendSplashAckUrl(@NonNull String requestUrl, int adId,HashMap<String, String > extraHeaders, JSONObject postData);

    /**
     * 发送开屏广告库存ack请求
     *
     * 注意：请求需要异步线程！！
     */
    @WorkerThread
    SplashAdResponse sendStockUrl(@NonNull String requestUrl);

    /**
     * 下载推广App/小程序的文件，
     * 注意：请求需要异步线程！！
     *
     * @param urlStr         download_url
     * @param fileDir        需要下载的路径
     * @param downloadExtras 广告参数
     */
    @WorkerThread
    boolean downloadFile(@NonNull String urlStr, @NonNull String fileDir, @NonNull DownloadExtras downloadExtras);

    /**
     * 异步下载推广App/小程序的文件
     *
     * @param urlStr         download_url
     * @param fileDir        需要下载的路径
     * @param downloadExtras 广告参数
     * @param callback       外部需要通过接口回调成功or失败的状态
     */
    void downloadFileAsync(@NonNull String urlStr, @NonNull String fileDir, @NonNull DownloadExtras downloadExtras, SplashAdDownloadAysncCallback callback);

    /**
     * 下载推广App/小程序的文件，
     * 注意：请求需要异步线程！！
     *
     * @param downloadExtras 广告参数
     */
    @WorkerThread
    boolean downloadAdExtra(@NonNull DownloadExtras downloadExtras);

    /**
     * 小程序预加载
     * @param schema 小程序Url
     * @param background 是否为后台加载
     */
    boolean preloadMicroApp(@NonNull String schema, boolean background);

    /**
     * Receives the outcome of downloadFileAsync: onSuccess for a completed download, onFail
     * otherwise.
     */
    interface SplashAdDownloadAysncCallback{
        /**
         * 结果回调，下载成功/下载失败
         */
        void onSuccess();
        void onFail();
    }

}
