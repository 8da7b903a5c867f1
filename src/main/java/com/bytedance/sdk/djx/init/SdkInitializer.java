/*
 * Contract for starting the SDK. initialize takes a context, an SDK type string, a DJXSdkConfig
 * and an optional completion callback. factory exposes the business-object factory, which may be
 * null, and update returns the updater.
 */
package com.bytedance.sdk.djx.init;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.DjxSdk;
import com.bytedance.sdk.djx.ObjectFactory;
import com.bytedance.sdk.djx.Updater;

public interface SdkInitializer {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void initialize(@NonNull Context context, @NonNull String sdkType, @NonNull DJXSdkConfig config, DjxSdk.InitCallback callback);

    /**
     * 获取 sdk 内业务对象工厂类
     *
     * @return ObjectFactory
     */
    @Nullable
    ObjectFactory factory();

    /**
     * 获取更新工具
     *
     * @return Updater
     */
    Updater update();
}
