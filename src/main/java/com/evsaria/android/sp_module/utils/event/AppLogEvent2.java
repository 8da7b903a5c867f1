/*
 * Builds analytics events with a fluent EventBuilder and hands them to AppLogService as v3 events.
 * Setters collect values into the builder's params map. send() calls buildEvent(), which turns
 * that map into a JSONObject inside a new AppLogEvent2, and then passes the name and the JSON to
 * onEventV3. Builders come from create(), which always allocates, or from obtain(), which reuses
 * one from a synchronized pool of up to 16 and marks it to be reset and returned to the pool at
 * the end of send(). Most methods first check PatchProxy and return its result when it is
 * supported.
 */
package com.evsaria.android.sp_module.utils.event;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogEvent2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "a";

    /**
     * event name
     */
    public String name;
    /**
     * v3 event params
     */
    public JSONObject params;
    /**
     * v1 event params
     */
    public EventParams v1Params;

    @Override
    public String toString() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22474);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "name: " + name + "; params: " + params + ", v1Params: " + v1Params;
    }

    /**
     * Its constructor is private, so only the enclosing class can create one; EventBuilder does so
     * once for its v1Params.
     */
    public static class EventParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String category = "umeng";
        public String tag = null;
        public String label = null;
        public long value = 0L;
        public long extValue = 0L;
        public JSONObject extJson = null;

        private EventParams() {
        }

        /**
         * Must restore the same defaults as the field initializers, so that a pooled builder's v1
         * params look freshly constructed.
         */
        private void reset() {
            category = "umeng";
            tag = null;
            label = null;
            value = 0L;
            extValue = 0L;
            extJson = null;
        }

        @Override
        public String toString() {

            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22447);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "category=" + category + "; tag=" + tag + "; label=" + label + "; value=" + value
                    + "; extValue=" + extValue + "; extJson=" + extJson;
        }
    }

    public static class EventBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds at most 16 released builders; acquire and release are synchronized on the pool.
         */
        private static final Pools.Pool<EventBuilder> POOL = new Pools.SynchronizedPool<>(16);

        /**
         * event name
         */
        private String name;
        /**
         * v3 event params
         */
        private final Map<String, Object> params;
        /**
         * v1 event params
         */
        private final EventParams v1Params;

        private final Map<String, Object> extras;

        /**
         * whether enable send this event
         */
        private boolean enabled;

        /**
         * whether to return this builder to the pool after send
         */
        private boolean autoRecycle;

        /**
         * The maps and v1Params are created once here and cleared in place by reset(), so a pooled
         * builder keeps its containers.
         */
        private EventBuilder(String name) {
            params = new HashMap<>();
            v1Params = new EventParams();
            extras = new HashMap<>();
            enabled = true;
            autoRecycle = false;
            this.name = name;
        }

        /**
         * Always allocates and leaves autoRecycle false, so send() does not return this builder to
         * the pool; the caller may reuse it or call recycle() itself.
         */
        public static EventBuilder create(String name) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 22452);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            return new EventBuilder(name);
        }

        public static EventBuilder obtain(String name) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 22455);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // acquire() returns null when the pool is empty, and a new builder is made then. A
            // pooled builder was already reset before release, so only its name needs setting.
            EventBuilder builder = POOL.acquire();
            if (builder == null) {
                builder = EventBuilder.create(name);
            } else {
                builder.setName(name);
            }
            // Set after either branch, so the builder goes back to the pool when send() finishes.
            builder.autoRecycle = true;
            return builder;
        }

        public void recycle() {

            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22463).isSupported) {
                return;
            }
            // Reset runs before release, so the pooled builder carries no name, params or flags
            // from its previous event.
            reset();
            try {
                // SynchronizedPool.release throws IllegalStateException when this same instance is
                // already in the pool, e.g. when recycle() is called twice. When the pool already
                // holds 16 builders it returns false, and this builder is simply dropped.
                POOL.release(this);
            } catch (Exception e) {
                // Debug builds rethrow so that the error shows at once; other builds report it to
                // ExceptionMonitor and carry on.
                if (ShortPlayServiceImpl.INSTANCE.getDepends().getAppInfo().isDebug()) {
                    throw e;
                }
                ExceptionMonitor.ensureNotReachHere(e);
            }
        }

        private void reset() {

            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22454).isSupported) {
                return;
            }
            name = null;
            params.clear();
            v1Params.reset();
            extras.clear();
            // enabled and autoRecycle go back to their constructor defaults; obtain() sets
            // autoRecycle again after acquiring.
            enabled = true;
            autoRecycle = false;
        }

        @Override
        public String toString() {

            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22469);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "name: " + name + "; params: " + params;
        }

        public EventBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder setEventBelong(String eventBelong) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventBelong}, this, changeQuickRedirect, false, 22466);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // These common keys share the params map with the put methods, so a later put with the
            // same key overwrites the value.
            params.put("event_belong", eventBelong);
            return this;
        }

        public EventBuilder setEventType(String eventType) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventType}, this, changeQuickRedirect, false, 22470);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put("event_type", eventType);
            return this;
        }

        public EventBuilder setEventModule(String eventModule) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventModule}, this, changeQuickRedirect, false, 22460);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put("event_module", eventModule);
            return this;
        }

        public EventBuilder setEventPage(String eventPage) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventPage}, this, changeQuickRedirect, false, 22473);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put("event_page", eventPage);
            return this;
        }

        public EventBuilder setEnterFrom(String enterFrom) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{enterFrom}, this, changeQuickRedirect, false, 22461);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put("enter_from", enterFrom);
            return this;
        }

        public EventBuilder setSource(String source) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 22451);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put("source", source);
            return this;
        }

        public EventBuilder putString(String key, String value) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 22457);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put(key, value);
            return this;
        }

        public EventBuilder putInt(String key, int value) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 22458);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // Values are boxed into the map and handed to JSONObject as they are when the event is
            // built.
            params.put(key, value);
            return this;
        }

        public EventBuilder putLong(String key, long value) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 22471);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put(key, value);
            return this;
        }

        public EventBuilder putFloat(String key, float value) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 22450);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put(key, value);
            return this;
        }

        public EventBuilder putAll(Map<String, Object> params) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 22464);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // A null map is ignored; keys that already exist are overwritten by the argument's
            // values.
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        /**
         * When disabled, buildEvent returns null, so send() skips delivery but still recycles an
         * obtained builder.
         */
        public EventBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Nullable
        private AppLogEvent2 buildEvent() {

            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22467);
            if (result.isSupported) {
                return (AppLogEvent2) result.result;
            }
            if (!enabled) {
                return null;
            }
            // A null or empty name throws here. send() calls this before its recycle step, so in
            // that case an obtained builder does not go back to the pool.
            if (TextUtils.isEmpty(name)) {
                throw new IllegalStateException("event name is empty!");
            }
            AppLogEvent2 event = new AppLogEvent2();
            event.name = name;
            // A JSONException from any put drops the whole event after it is logged, so partial
            // params are never sent.
            JSONObject jsonParams = new JSONObject();
            try {
                for (Map.Entry<String, Object> e : this.params.entrySet()) {
                    jsonParams.put(e.getKey(), e.getValue());
                }
                event.params = jsonParams;
                return event;
            } catch (JSONException ex) {
                Logger.e(TAG, "failed to process app log params", ex);
                return null;
            }
        }

        public void send() {

            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22456).isSupported) {
                return;
            }
            AppLogEvent2 event = buildEvent();
            if (event != null) {
                // Nothing is sent when no AppLogService instance is available; the debug log line
                // is written only after the hand-off.
                if (AppLogService.get() != null) {
                    AppLogService.get().onEventV3(event.name, event.params);
                    Logger.d(TAG, "name: " + event.name + " params: " + event.params.toString());
                }
            }
            // Runs whether or not an event was built, so an obtained builder must not be used
            // after send().
            if (autoRecycle) {
                recycle();
            }
        }
    }
}
