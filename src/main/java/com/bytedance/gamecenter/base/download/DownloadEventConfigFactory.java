/*
 * Builds the click-event configuration for a download, using one tag for both the item click and
 * the button click and letting the caller choose whether V3 events are enabled.
 */
package com.bytedance.gamecenter.base.download;

import androidx.annotation.NonNull;

import com.ss.android.downloadad.api.download.AdDownloadEventConfig;

/**
 * AdDownloadEventConfig 工厂类
 */
public class DownloadEventConfigFactory {

    @NonNull
    public static AdDownloadEventConfig createEventConfig(String tag, boolean isV3Event) {
        return new AdDownloadEventConfig.Builder()
                .setClickItemTag(tag)
                .setClickButtonTag(tag)
                .setDownloadScene(0)
                .setIsEnableClickEvent(true)
                .setIsEnableV3Event(isV3Event)
                .build();
    }
}
