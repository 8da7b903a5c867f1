package com.ss.android.adpreload.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ss.android.adpreload.ResponseStreamListener;
import com.ss.android.adpreload.model.web.WebPreloadRes;

import java.util.Map;

/**
 * Net 相关操作
 * Network related operations
 */
public interface IAdPreloadNetwork {
    /**
     * 需要自己去执行网络请求，然后将结果转化为 WebPreloadRes
     * 需要注意：execute 是运行在 worker 线程的
     *
     * You need to execute the network request, and then convert the result to WebPreloadRes
     * It is important to note that execute runs on a worker thread
     *
     * @param siteId site_id
     * @param headers header 参数
     * @return 返回包装好的网络请求结果
     */
    @WorkerThread
    WebPreloadRes execute(@NonNull String siteId, @Nullable Map<String, String> headers) throws Exception;

    /**
     * 以文件下载的方式去获取网络资源，并且将下载好的文件回调给 responseStreamListener
     * responseStreamListener 对应的方法可能会多次回调
     *
     * Download network resources in a file download manner
     * The method corresponding to responseStreamListener may be called multiple times
     *
     * @param siteId site_id
     * @param responseStreamListener 响应数据回调监听器
     */
    @WorkerThread
    void downloadFile(@NonNull String siteId, ResponseStreamListener responseStreamListener) throws Exception;
}
