/*
 * Coordinates settings between the network and the cache. Creating the singleton loads the cache;
 * fetch asks SettingsRequester for fresh settings, and a newer result is stored through
 * SettingsCache and pushed to every registered listener. The requesting flag and lastRequestTime
 * keep one request in flight and space repeat calls out. Listeners also receive the cached
 * settings as soon as they register.
 */
package com.bytedance.sdk.djx.settings2;

import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.net.callback.ResponseCallback;
import com.bytedance.sdk.djx.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 配置参数管理中心
 */
public class SettingsPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Listeners in registration order; fetch notifies each of them when settings change.
     */
    private final List<SettingsListener> listeners = new ArrayList<>();
    private static volatile SettingsPresenter instance;
    private boolean requesting = false;
    private long lastRequestTime = -1;
    private boolean hasFetched = false;

    private SettingsPresenter() {
        // Loads persisted settings once, before any listener can register, so addListener can
        // replay them.
        SettingsCache.getInstance().load();
    }

    public static SettingsPresenter getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5332);
        if (result.isSupported) {
            return (SettingsPresenter) result.result;
        }
        if (instance == null) {
            synchronized (SettingsPresenter.class) {
                if (instance == null) {
                    instance = new SettingsPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * 增加配置变化监听器
     */
    public void addListener(SettingsListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 5330).isSupported) {
            return;
        }
        // Duplicates are skipped by equals, but cached settings are replayed with alter false on
        // every call, including repeat registrations.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (SettingsCache.getInstance().getSettings() != null) {
            listener.onSettingsResult(false, SettingsCache.getInstance().getSettings().getData());
        }
    }


    public void fetch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5333).isSupported) {
            return;
        }
        if (this.requesting) {
            return;
        }

        // Minimum gap in milliseconds: 1000 until a non-null response has arrived, then 1,200,000
        // (20 minutes). Example: after a success at time T, a call at T plus 10 minutes returns
        // early; before any success, a call 500 ms after the previous one also returns early.
        int timeInterval = hasFetched ? (1000 * 60 * 20) : 1000;
        // lastRequestTime starts at -1, so the first call is never throttled.
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < timeInterval) {
            // 1s 到 20min 之间限制请求
            return;
        }

        this.requesting = true;
        // The gap is measured from when a request starts, not when it ends.
        this.lastRequestTime = System.currentTimeMillis();
        SettingsRequester.request(new ResponseCallback<SettingsResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SettingsResponse settingsResp) {
                if (PatchProxy.proxy(new Object[]{settingsResp}, this, changeQuickRedirect, false, 5329).isSupported) {
                    return;
                }
                // Cleared first so a later fetch can run whatever this response holds.
                requesting = false;
                if (settingsResp == null) {
                    LogUtils.log("SettingPresenter", "setting req error1");
                    return;
                }
                // Set for any non-null response, even one without data, which switches the
                // throttle to the 20-minute gap.
                hasFetched = true;
                SettingsData settings = settingsResp.getData();
                if (settings == null) {
                    LogUtils.log("SettingPresenter", "setting req error2");
                    return;
                }
                // Example: cached time 100 and response time 100 stops here; response time 101 is
                // applied, persisted and announced with alter true.
                if (settings.getUpdateTime() <= SettingsCache.getInstance().getLastUpdateTime()) {
                    LogUtils.log("SettingPresenter", "setting unchanged no need to update");
                    return;
                }
                LogUtils.log("SettingPresenter", "setting change then update");
                SettingsCache.getInstance().apply(true, settings.getData(), settings);
                for (SettingsListener listener : listeners) {
                    listener.onSettingsResult(true, settings.getData());
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable SettingsResponse response) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg, response}, this, changeQuickRedirect, false, 5328).isSupported) {
                    return;
                }
                LogUtils.log("SettingPresenter", "setting error: " + code + ", " + msg);
                requesting = false;
            }
        });
    }
}
