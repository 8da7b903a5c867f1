/*
 * Collects the properties of one analytics event into a JSONObject and hands them to EventSender.
 * The builder is created with a category, an event name and an optional extras map. The put
 * methods add properties; they skip empty keys and swallow any error, returning the builder either
 * way. send() first appends the common fields and then passes the event name, category, properties
 * and netParams to EventSender. The common fields are the SDK version, category, site id, the
 * extras map and end_type.
 */
package com.bytedance.sdk.djx.core.event;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.net.processor.JsonProcessor;
import com.bytedance.sdk.djx.net.processor.sender.EventSender;
import com.bytedance.sdk.djx.utils.JSON;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class EventBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String category;

    private final String eventName;

    @Nullable
    private final Map<String, Object> extras;

    @Nullable
    private List<JsonProcessor> netParams;

    /**
     * Every put method writes into this one object, so repeated keys go to the same place.
     */
    private final JSONObject props = new JSONObject();

    private EventBuilder(String category, String eventName, @Nullable Map<String, Object> extras) {
        this.category = category;
        this.eventName = eventName;
        this.extras = extras;
    }

    public static EventBuilder create(String category, String eventName, @Nullable Map<String, Object> extras) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{category, eventName, extras}, null, changeQuickRedirect, true, 3031);
        if (result.isSupported) {
            return (EventBuilder) result.result;
        }
        return new EventBuilder(category, eventName, extras);
    }

    public EventBuilder putString(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 3032);
        if (result.isSupported) {
            return (EventBuilder) result.result;
        }
        // A null or empty value is skipped entirely, so it neither adds the key nor changes an
        // existing one.
        try {
            if (!TextUtils.isEmpty(key)
                    && !TextUtils.isEmpty(value)) {
                JSON.putObject(props, key, value);
            }
        } catch (Throwable ignore) {
        }
        return this;
    }

    public EventBuilder putLong(String key, long value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 3026);
        if (result.isSupported) {
            return (EventBuilder) result.result;
        }
        try {
            // Only the key is checked, so a value of zero is still stored.
            if (!TextUtils.isEmpty(key)) {
                JSON.putLong(props, key, value);
            }
        } catch (Throwable ignore) {
        }
        return this;
    }

    public EventBuilder putInt(String key, int value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 3025);
        if (result.isSupported) {
            return (EventBuilder) result.result;
        }
        try {
            if (!TextUtils.isEmpty(key)) {
                JSON.putInt(props, key, value);
            }
        } catch (Throwable ignore) {
        }
        return this;
    }

    public EventBuilder putObject(String key, Object value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 3027);
        if (result.isSupported) {
            return (EventBuilder) result.result;
        }
        try {
            if (!TextUtils.isEmpty(key)) {
                JSON.putObject(props, key, value);
            }
        } catch (Throwable ignore) {
        }
        return this;
    }

    public EventBuilder putAll(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3030);
        if (result.isSupported) {
            return (EventBuilder) result.result;
        }
        try {
            // A null or empty object is a no-op. Each key goes through putObject, so empty keys
            // are dropped, and if iteration fails midway the keys copied so far remain.
            if (jsonObject != null && jsonObject.length() > 0) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = JSON.getObject(jsonObject, key);
                    putObject(key, value);
                }
            }
        } catch (Throwable ignore) {
        }
        return this;
    }

    public void send() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3034).isSupported) {
            return;
        }
        // Common fields are added at send time, after everything the caller put. Their order is
        // sdk_version, category, site_id, then the extras, then end_type.
        addCommonParams();
        EventSender.send(eventName, category, props, netParams);
    }

    private void addCommonParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3033).isSupported) {
            return;
        }
        // 每个事件都要携带的公共参数
        putString("sdk_version", "1.3.0.7"); // 增加SDK版本号埋点
        putString("category", category);
        putString("site_id", SiteIdProvider.getSiteId());
        addExtras(extras);
        String endType = "inside";
        // A String "end_type" in extras wins, for example {"end_type":"outside"} gives "outside".
        // Any other type loses: {"end_type":5} is first stored as int 5 by addExtras and then
        // replaced here by "inside".
        if (extras != null) {
            Object value = extras.get("end_type");
            if (value instanceof String) {
                endType = (String) value;
            }
        }
        putString("end_type", endType);
    }

    private void addExtras(Map<String, Object> extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 3028).isSupported) {
            return;
        }
        if (extras == null) {
            return;
        }
        // Integer is checked before Long and String. Null values, and types such as Double or
        // Boolean, are skipped without error.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value == null) {
                continue;
            }
            try {
                if (value instanceof Integer) {
                    putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    putLong(key, (Long) value);
                } else if (value instanceof String) {
                    putString(key, (String) value);
                }
            } catch (Exception ignore) {
            }
        }
    }
}
