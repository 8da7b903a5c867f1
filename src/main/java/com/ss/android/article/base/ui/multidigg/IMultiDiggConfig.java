/*
 * Host-supplied settings and callbacks for the multi-digg component: feature switches, default
 * resources, the downloaded resource path, sound control and the digit change interval.
 * MultiDiggConfigHelper forwards its calls here and falls back to its own defaults when no
 * implementation is registered.
 */
package com.ss.android.article.base.ui.multidigg;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface IMultiDiggConfig {
    /**
     * 是否开启连点反馈
     */
    boolean isMultiDiggEnable();
    /**
     * 是否开启震动反馈
     */
    boolean isMultiDiggHaptic();

    /**
     * Fallback returned by MultiDiggConfigHelper.getChangeInterval when no config is set.
     */
    long DEFAULT_CHANGE_INTERVAL = 500;
    void initDefaultResources(@NonNull List<Integer> numberIds, @NonNull Map<Integer, Integer> soundMap,
                              @NonNull Map<Integer, Integer> hapticMap, @NonNull List<Integer> levelIds);

    /**
     * 下载的资源目录
     */
    String getResourcesPath();

    /**
     * 播放对应状态下音效
     */
    void playSound(int gestureType);

    /**
     * 背景音是否开启
     */
    boolean isSoundConstantOn();

    /**
     * 停止背景音
     */
    void stopSoundConstant();

    /**
     * 数字跳动切换的时间间隔
     */
    public long getChangeInterval();
}
