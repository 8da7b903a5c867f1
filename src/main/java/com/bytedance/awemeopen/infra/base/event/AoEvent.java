/*
 * Builds analytics events whose parameters come from an ordered list of EventParamsProvider
 * objects, and reports them. A caller gets an EventBuilder from newBuilder or builder, adds
 * params, then calls build and report. report posts a task to AoPool. That task merges the
 * providers, applies AoEventReportRules, sends the result through AoEventService with the
 * builder's tag as category, and notifies the static listener. Providers are read only when the
 * task runs, while the timestamp is fixed when the builder is created.
 */
package com.bytedance.awemeopen.infra.base.event;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.awemeopen.infra.base.log.AoLog;
import com.bytedance.awemeopen.infra.base.task.AoPool;
import com.bytedance.awemeopen.servicesapi.event.AoEventService;
import com.bytedance.awemeopen.servicesapi.event.EventProvider;
import com.bytedance.bdp.bdpbase.manager.BdpManager;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public class AoEvent {

    /**
     * getSessionId invokes this supplier directly, so setSessionIdProvider must run before the
     * first call; the enabled supplier below follows the same rule.
     */
    private static Function0<String> sessionIdProvider;
    public static String getSessionId() {
        return sessionIdProvider.invoke();
    }
    public static void setSessionIdProvider(Function0<String> s) {
        sessionIdProvider = s;
    }

    private static Function0<Boolean> enabledProvider;
    public static Boolean getEnabled() {
        return enabledProvider.invoke();
    }
    public static void setEnabledProvider(Function0<Boolean> s) {
        enabledProvider = s;
    }


    private final String eventName;
    private final String category;
    private final long timestamp;
    /**
     * Providers in merge order, with null entries allowed and skipped; on a key collision the
     * earlier provider keeps the plain key.
     */
    private final EventParamsProvider[] params;

    private AoEvent(long timeStamp, String eventName, @Nullable String category, EventParamsProvider... params) {
        this.timestamp = timeStamp;
        this.eventName = eventName;
        this.category = category;
        this.params = params;
    }


    /**
     * A null provider is only logged. Otherwise the wrapper delegates to provider.getParams on
     * every call, so later changes inside the provider are seen.
     */
    public static void setIsolateCommonParams(final EventParamsProvider provider) {
        if (provider == null) {
            AoLog.error("AoEvent", "setIsolateCommonParams null");
            return;
        }
        BdpManager.getInst().getService(AoEventService.class).registerProvider(new EventProvider() {
            @Override
            public JSONObject getParams() {
                return provider.getParams();
            }
        });
    }

    public static void clearEvents() {
        BdpManager.getInst().getService(AoEventService.class).initManually();
    }

    /**
     * Looks up the registered provider once, at call time, so a provider registered afterwards is
     * not seen. If none was registered, the returned object yields an empty JSONObject rather than
     * null.
     */
    public static EventParamsProvider getIsolateCommonParams() {
        final EventProvider provider = BdpManager.getInst().getService(AoEventService.class).getProvider();
        return new EventParamsProvider() {
            @Override
            public JSONObject getParams() {
                if (provider == null) {
                    return new JSONObject();
                }
                return provider.getParams();
            }
        };
    }

    /**
     * Does nothing for a null or empty name. Params are built inside the posted task, so provider
     * values reflect the moment the task runs.
     */
    public void report() {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        AoPool.post(new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObject = buildParams();

                // check may drop the event by sampling and may remove keys from jsonObject in
                // place. The listener and the log still receive the possibly trimmed object even
                // when sending was refused.
                if (AoEventReportRules.check(eventName, jsonObject)) {
                    sendEvent(eventName, jsonObject);
                }

                if (eventListener != null) {
                    eventListener.onEvent(eventName, jsonObject);
                }

                AoLog.info("AoEvent", eventName,  jsonObject.toString());
            }
        });
    }

    public void sendEvent(String eventName, JSONObject params) {
        // category is the builder's tag and is null when setTag was never called.
        BdpManager.getInst().getService(AoEventService.class).sendV3Event(eventName, params, category);
    }

    /**
     * Merges each non-null provider in array order, then writes report_timestamp last, overwriting
     * any provider value under that key. Example: providers {a:1} then {a:2} give {a:1, a_0:2,
     * report_timestamp}. A throw part-way through returns what was merged so far.
     */
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();

        try {
            for (EventParamsProvider provider : this.params) {
                if (provider == null) {
                    continue;
                }
                mergeParams(params, provider.getParams());
            }
            params.put("report_timestamp", timestamp);
        } catch (Throwable throwable) {
            AoLog.printThrowable(throwable);
        }
        return params;
    }

    /**
     * Builds params immediately and returns the service's conversion of them, without AoPool, the
     * report rules, the listener or the category.
     */
    public JSONObject reportSync() {
        return BdpManager.getInst().getService(AoEventService.class).convertEvent(eventName, buildParams());
    }

    /** The name most callers use for newBuilder. */
    public static EventBuilder builder(String eventName) {
        return newBuilder(eventName);
    }

    public static EventBuilder newBuilder(String eventName) {
        // CommonEventParams.INSTANCE becomes the global provider, which build merges after custom
        // params, so custom keys win collisions with it.
        return new EventBuilder(eventName, CommonEventParams.INSTANCE);
    }

    /**
     * First-come-wins merge: a key already in dest keeps its value, and the incoming value goes
     * under a suffixed key from findUniqueKey. A null src, such as a CommonParams2 with nothing
     * added, is ignored.
     */
    private static void mergeParams(JSONObject dest, JSONObject src) {
        if (dest == null || src == null) {
            return;
        }
        try {
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!dest.has(key)) {
                    dest.put(key, src.get(key));
                } else {
                    AoLog.error("AoEvent", "collition key: " + key);
                    String newKey = findUniqueKey(dest, key);
                    dest.put(newKey, src.get(key));
                }
            }
        } catch (Throwable throwable) {
            AoLog.printThrowable(throwable);
        }
    }

    // 检测字段重复，找到一个合适的唯一key，如果src中不存在key，直接返回key
    private static String findUniqueKey(JSONObject src, String key) {
        String uniqueKey = "";
        if (!src.has(key)) {
            return key;
        }
        final int maxSize = 10;
        // Tries key_0 through key_9 in order; with a and a_0 taken, a_1 is returned. If all ten
        // are taken, it logs and returns uniqueKey at its initial value.
        for (int i = 0; i < maxSize; i++) {
            String temp = key + "_" + i;
            if (!src.has(temp)) {
                uniqueKey = temp;
                break;
            }
        }
        if (TextUtils.isEmpty(uniqueKey)) {
            AoLog.error("not detect valid key");
        }
        return uniqueKey;
    }

    private static EventListener eventListener;

    public interface EventListener {
        void onEvent(String eventName, JSONObject params);
    }

    /**
     * <p>AoEvent 的构造器</p>
     */
    public static class EventBuilder {

        @Nullable
        private String tag;
        private final String eventName;
        /**
         * Passed by reference into every event this builder builds. A param added after build
         * still appears in that event if its report task has not run yet.
         */
        private final CommonParams2 customParams;
        private EventParamsProvider userParams;
        private final EventParamsProvider globalParams;
        /**
         * Becomes report_timestamp, so the event time is when the builder was created, not when
         * build or report was called.
         */
        private final long startTime = System.currentTimeMillis();
        private EventParamsProvider isolateParams;

        /**
         * 请使用构造器 <code>AoEvent.newBuilder(eventName)</code>
         */
        private EventBuilder(String eventName, EventParamsProvider globalParams) {
            this.eventName = eventName;
            this.globalParams = globalParams;
            customParams = new CommonParams2();
        }

        /**
         * 设置事件类目，发送事件时作为 category 传递
         *
         * @param tag 类目
         * @return AoEventBuilder
         */
        public EventBuilder setTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 添加自定义参数，key 或 value 为空时忽略
         *
         * @param key key
         * @param value value
         * @return AoEventBuilder
         */
        /** addParam under the shorter name the preload reports use. */
        public EventBuilder add(String key, Object value) {
            return addParam(key, value);
        }

        /**
         * A null key or value is ignored. A repeated key replaces the earlier value, because
         * collision renaming applies only across providers.
         */
        public EventBuilder addParam(String key, Object value) {
            customParams.put(key, value);
            return this;
        }


        public AoEvent build() {
            return new AoEvent(startTime, eventName, tag, isolateParams, customParams, userParams, globalParams);
        }

        /**
         * 构造带额外参数的事件
         */
        public AoEvent buildWithParams(EventParamsProvider params, EventParamsProvider params2) {
            // The extra providers are merged after globalParams, so their keys are suffixed when
            // they collide with any earlier provider.
            return new AoEvent(startTime, eventName, tag, isolateParams, customParams, userParams, globalParams, params, params2);
        }

        public AoEvent buildWithExtras(EventParamsProvider params, EventParamsProvider params2, EventParamsProvider params3) {
            return new AoEvent(startTime, eventName, tag, isolateParams, customParams, userParams, globalParams, params, params2, params3);
        }
    }

    /**
     * Creates its JSONObject on the first accepted put, so getParams returns null until then. A
     * value org.json rejects, such as a NaN double, is logged and dropped.
     */
    public static class CommonParams2 implements EventParamsProvider {
        private JSONObject params;

        public CommonParams2 put(String key, Object value) {
            if (key == null || value == null) {
                return this;
            }
            try {
                if (params == null) {
                    params = new JSONObject();
                }
                params.put(key, value);
            } catch (JSONException e) {
                AoLog.printThrowable(e);
            }
            return this;
        }

        @Override
        public JSONObject getParams() {
            return params;
        }
    }
}
