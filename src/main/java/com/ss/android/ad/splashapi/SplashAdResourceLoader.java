package com.ss.android.ad.splashapi;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * 支持加载开屏广告图片资源, 建议使用异步线程加载
 */
public interface SplashAdResourceLoader {

    /**
     * 设定开屏广告图片资源后的行为
     *
     * @param target         结果回调的ImageView资源
     * @param urlList        图片url列表
     * @param loopCount      loop播放次数
     * @param loadedCallBack 图片成功加载的回调
     */
    @MainThread
    void setSplashAdImageDrawable(@NonNull ImageView target, final String urlList, int loopCount,
                                         @NonNull final SplashAdImageLoadedCallBack loadedCallBack);

    /**
     * 设定加密开屏广告图片资源后的行为
     *
     * @param target         结果回调的ImageView资源
     * @param urlList        图片url列表
     * @param loopCount      loop播放次数
     * @param secretKey      对应的解密秘钥
     * @param loadedCallBack 图片成功加载的回调
     */
    @MainThread
    void setEncryptSplashAdImageDrawable(@NonNull ImageView target, final String urlList, int loopCount,
                                                @NonNull final String secretKey, @NonNull final SplashAdImageLoadedCallBack loadedCallBack);

    /**
     * 推荐快加载图片的行为
     * 这个行为用于在开屏广告展示前先图片提供给外部，但是后续预加载图片资源的时候还是会调用
     * setSplashAdImageDrawable(@NonNull ImageView target, final String urlList, int loopCount, @NonNull final SplashAdImageLoadedCallBack loadedCallBack)
     *
     * 建议实现（包含文件存储和内存存储）以减少一部分开屏展示的耗时
     *
     * @param configs 文件预加载的配置
     */
    void setSplashAdExtraImageDrawable(@NonNull Context context, @NonNull SplashAdImageLoadConfig configs);

    /**
     * 默认忽略额外的布尔参数，转交给不带该参数的版本
     *
     * @param target 结果回调的ImageView资源
     * @param secretKey 图片资源秘钥
     * @param loadedCallBack 图片成功加载的回调
     */
    @MainThread
    default void setEncryptSplashAdImageDrawable(@NonNull ImageView target, String urlList, int loopCount,
                                         @NonNull final String secretKey, boolean requiredTostoreImage,
                                         @NonNull final SplashAdImageLoadedCallBack loadedCallBack) {
        // requiredTostoreImage is dropped here; an implementation must override this overload to
        // act on it.
        setEncryptSplashAdImageDrawable(target, urlList, loopCount, secretKey, loadedCallBack);
    }

    /**
     * As above, requiredTostoreImage is ignored unless overridden, and the call lands on the
     * abstract four-argument method.
     */
    @MainThread
    default void setSplashAdImageDrawable(@NonNull ImageView target, String urlList, int loopCount,
                                         boolean requiredTostoreImage, @NonNull final SplashAdImageLoadedCallBack loadedCallBack) {
        setSplashAdImageDrawable(target, urlList, loopCount, loadedCallBack);
    }

    /**
     * The default does nothing, so this ImageView overload has no effect unless overridden. It is
     * separate from the abstract Context overload.
     */
    default void setSplashAdExtraImageDrawable(@NonNull ImageView target, int loopCount){

    }
}
