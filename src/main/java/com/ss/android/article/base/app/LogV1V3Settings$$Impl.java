/*
 * Backs LogV1V3Settings by turning the string stored under the tt_log_v3_double_send_enabled key
 * into a LogV1V3Model and caching that model in mCachedSettings. updateSettings writes new JSON
 * values into mStorage and removes the cached entry, so the next getLogV1V3Settings call converts
 * the freshly stored string.
 */
package com.ss.android.article.base.app;

import com.bytedance.news.common.settings.a.c;
import com.bytedance.news.common.settings.a.d;
import com.bytedance.news.common.settings.a.h;
import com.bytedance.news.common.settings.api.b.a;
import com.bytedance.news.common.settings.api.f;
import com.bytedance.news.common.settings.api.i;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LogV1V3Settings$$Impl implements LogV1V3Settings {

    private static final int VERSION = 767477488;
    private static final Gson GSON = new Gson();

    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap();
    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap();
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap();
    private i mStorage;
    private a mExposedManager;

    /**
     * Builds the default model and the type converter for c.a; any other class gets null.
     */
    private final d mInstanceCreator = new d() {
        @Override
        public <T> T create(Class<T> cls) {
            if (cls == LogV1V3DefaultModel.class) {
                return (T)new LogV1V3DefaultModel();
            }
            if (cls == LogV1V3TypeConverter.class) {
                return (T)new LogV1V3TypeConverter();
            }
            return null;
        }
    };

    public LogV1V3Settings$$Impl(i storage) {
        this.mStorage = storage;
        this.mExposedManager = a.a(com.bytedance.news.common.settings.a.a.getContext());
    }

    /**
     * A cached entry wins, and a cached null is replaced by a fresh default model. Otherwise, when
     * mStorage exists and its e check passes for the key, the stored string is converted; if not,
     * the default model is used. Only non-null results are cached, so a null conversion is retried
     * on the next call.
     */
    @Override
    public LogV1V3Model getLogV1V3Settings() {
        this.mExposedManager.a("tt_log_v3_double_send_enabled");
        LogV1V3Model target;
        if (mCachedSettings.containsKey("tt_log_v3_double_send_enabled")) {
            target = (LogV1V3Model) mCachedSettings.get("tt_log_v3_double_send_enabled");
            if (target == null) {
                target = c.a(LogV1V3DefaultModel.class, mInstanceCreator).create_2();
            }
        } else {
            if (mStorage != null && mStorage.e("tt_log_v3_double_send_enabled")) {
                String dataStr = mStorage.a("tt_log_v3_double_send_enabled");
                target = c.a(LogV1V3TypeConverter.class, mInstanceCreator).to_2(dataStr);
            } else {
                target = c.a(LogV1V3DefaultModel.class, mInstanceCreator).create_2();
            }
            if (target != null) {
                mCachedSettings.put("tt_log_v3_double_send_enabled", target);
            }
        }
        return target;
    }

    @Override
    public void updateSettings(f rawSettings) {
        h localStore = h.a(com.bytedance.news.common.settings.a.a.getContext());
        if (rawSettings == null) {
            if (VERSION != localStore.c("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings")) {
                localStore.a("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings", VERSION);
                rawSettings = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a.getContext()).a("");
            } else if (localStore.c("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings", "")) {
                rawSettings = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a.getContext()).a("");
            }
        }
        if (rawSettings != null && mStorage != null) {
            JSONObject json = rawSettings.a();
            // Only a payload that contains the key replaces the stored string; the cache entry is
            // dropped right after so readers do not keep the old model.
            if (json != null && json.has("tt_log_v3_double_send_enabled")) {
                mStorage.a("tt_log_v3_double_send_enabled", json.optString("tt_log_v3_double_send_enabled"));
                mCachedSettings.remove("tt_log_v3_double_send_enabled");
            }
            mStorage.a();
            localStore.b("EventConfig_Settings_com.ss.android.article.base.app.LogV1V3Settings", rawSettings.c());
        }
    }
}
