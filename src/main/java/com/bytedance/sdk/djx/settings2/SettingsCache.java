/*
 * Keeps the single in-memory copy of the settings JSON and its update time, and mirrors it to a
 * preference store. load reads the Base64 text saved under cfg_data, parses it and installs it
 * through apply without writing back. apply with persist true replaces the in-memory copy at once
 * and queues a background write of the JSON and its time. load is the only place the preference
 * store is assigned, so it has to run before any persisting apply; SettingsPresenter's constructor
 * calls it.
 */
package com.bytedance.sdk.djx.settings2;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.utils.DjxUtils;
import com.bytedance.sdk.djx.utils.JSON;
import com.bytedance.sdk.djx.utils.PrefStore;
import com.bytedance.sdk.djx.utils.thread.ThreadPool;
import com.bytedance.sdk.djx.utils.thread.ThreadTask;

import org.json.JSONObject;

/**
 * @desc 全局参数配置缓存，负责持久化落盘
 */
public class SettingsCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    private static volatile SettingsCache instance;

    private PrefStore preferences;
    private SettingsData settings;
    private long lastUpdateTime;

    private SettingsCache() {
    }

    public static SettingsCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5324);
        if (result.isSupported) {
            return (SettingsCache) result.result;
        }
        if (instance == null) {
            synchronized (SettingsCache.class) {
                if (instance == null) {
                    instance = new SettingsCache();
                }
            }
        }
        return instance;
    }

    /**
     * 加载缓存数据
     */
    void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5326).isSupported) {
            return;
        }
        preferences = DjxUtils.getSettingsStore();
        // Seeds the time from the stored preference; if cached JSON is found below, apply
        // overwrites it with that JSON's own update_time.
        lastUpdateTime = preferences.getLong("update_time", 0L);

        String data = preferences.getString("cfg_data");
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            // If decoding throws, the stored text is passed to JSON.build unchanged.
            data = new String(Base64.decode(data, Base64.DEFAULT));
        } catch (Throwable e) {
            // ignore
        }
        JSONObject json = JSON.build(data);
        if (json == null) {
            return;
        }

        SettingsData mSettings = new SettingsData();
        mSettings.setUpdateTime(JSON.getLong(json, "update_time"));
        mSettings.setData(json);
        settings = mSettings;
        // persist is false because this data was just read from the store.
        apply(false, null, settings);
    }

    public SettingsData getSettings() {
        return settings;
    }

    /**
     * 设置参数配置
     *
     * @param persist  持久化落盘
     * @param settings 配置内容
     */
    void apply(boolean persist, JSONObject data, SettingsData settings) {
        if (PatchProxy.proxy(new Object[]{new Byte(persist ? (byte) 1 : (byte) 0), data, settings}, this, changeQuickRedirect, false, 5325).isSupported) {
            return;
        }
        // A null settings argument leaves the cached copy and timestamp unchanged and writes
        // nothing.
        if (settings == null) {
            return;
        }
        this.settings = settings;
        lastUpdateTime = settings.getUpdateTime();

        if (persist) {
            persist(settings.getUpdateTime(), data);
        }
    }

    /**
     * 获取最后更新时间戳
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * 全量更新持久化落盘
     */
    private void persist(long updateTime, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Long(updateTime), data}, this, changeQuickRedirect, false, 5327).isSupported) {
            return;
        }
        if (data == null) {
            return;
        }
        // The write runs on the ThreadPool, so the in-memory copy is already current while the
        // store catches up; any exception during the write is swallowed.
        ThreadPool.getInstance().execute(new ThreadTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5323).isSupported) {
                    return;
                }
                try {
                    String json = data.toString();
                    // Encoded with Base64 DEFAULT flags, the same flags load uses to decode it.
                    preferences.putString("cfg_data",
                            Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
                    preferences.putLong("update_time", updateTime);
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
    }
}
