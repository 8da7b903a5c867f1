/*
 * Runs as one process-wide instance. Every read and write of the settings tree and the key sets
 * goes through lock. The tree is loaded lazily from the current context's SharedPreferences, and
 * it is dropped and reloaded when ContextSupplier reports a different application context. Callers
 * set the host with init before tryUpdateServerSettings does anything. An update runs on its own
 * thread in four steps: fetch builds the request from the host and the LocationProvider's address,
 * applyServerSettings merges the result while skipping local keys, commits it to disk, and then
 * notifies listeners on the main thread.
 */
package com.evsaria.android.social.base.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evsaria.android.social.base.settings.annotation.Local;
import com.evsaria.android.social.base.settings.annotation.LocalSetting;
import com.evsaria.android.social.base.settings.annotation.LocalSettingsKey;
import com.evsaria.android.social.base.settings.depend.LocationProvider;
import com.evsaria.android.social.base.settings.depend.ServerSettingListener;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's settings: one JSON tree, kept in SharedPreferences "necessary_app_setting" under "settings"
 * (where NetworkApiCheckerInstaller reads its switch before this service is ready), filled from the
 * settings server (tryUpdateServerSettings) and by setValue. getValue(key, default, groups...) walks
 * the groups (nested JSON objects) and returns the value converted to the default's type, or the
 * default when the key is absent or cannot be converted.
 *
 * Keys registered as local (@LocalSetting, @Local, @LocalSettingsKey) and keys starting with
 * "__local__" are never overwritten by a server update. setValue applies its write in the
 * background; trySaveSetting writes everything at once.
 */
public final class SettingService {
    private static final String TAG = "SettingService";
    static final String SP_NAME = "necessary_app_setting";
    static final String SP_KEY = "settings";
    /** Path of the settings request, after the base service host given to init. */
    public static final String SETTINGS_PATH = "settings/";
    private static final String LOCAL_PREFIX = "__local__";
    /**
     * Throttle window: a call at t=59_999 ms after the last attempt returns, and one at t=60_000
     * proceeds.
     */
    private static final long MIN_UPDATE_INTERVAL_MS = 60_000L;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile SettingService sInstance;

    /**
     * Guards settings, localKeys, registeredKeys and the context switch in context(). Java
     * monitors are reentrant, so tree() and isLocalKey can be called while it is already held.
     */
    private final Object lock = new Object();
    private final CopyOnWriteArrayList<ServerSettingListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> localKeys = new HashSet<>();
    private final Set<String> registeredKeys = new HashSet<>();
    /**
     * Null means not loaded yet; tree() loads it on first use.
     */
    private JSONObject settings;
    private Context context;
    private String host;
    private LocationProvider locationProvider;
    /**
     * Set on the calling thread and cleared by the update thread, so it is volatile.
     */
    private volatile boolean updating;
    private long lastUpdateTime;
    /**
     * Created lazily on the update thread and reused by later fetches.
     */
    private OkHttpClient client;

    private SettingService() {
    }

    public static SettingService getInstance() {
        if (sInstance == null) {
            synchronized (SettingService.class) {
                if (sInstance == null) {
                    sInstance = new SettingService();
                }
            }
        }
        return sInstance;
    }

    /** Sets where server settings come from (base service host, ending with "/") and loads the stored ones. */
    public void init(Context context, String host, LocationProvider locationProvider) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        this.host = host;
        this.locationProvider = locationProvider;
        // If no context is known yet, this loads nothing, and the tree is read on the first call
        // after one is set.
        loadSyncSettings();
    }

    /** Reads the stored settings from disk (once; later calls keep what is in memory). */
    public void loadSyncSettings() {
        tree();
    }

    /** Registers a key, marking it local when one of its annotations says so. */
    public void addSettingKeys(String key, Annotation[] annotations) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (lock) {
            registeredKeys.add(key);
            if (annotations != null) {
                for (Annotation annotation : annotations) {
                    Class<?> type = annotation.annotationType();
                    // Only these three annotation types mark a key local; other annotations only
                    // register it.
                    if (type == LocalSetting.class || type == Local.class || type == LocalSettingsKey.class) {
                        localKeys.add(key);
                    }
                }
            }
        }
    }

    public boolean isLocalKey(String key) {
        if (key == null) {
            return false;
        }
        synchronized (lock) {
            // A "__local__" prefix makes a key local without registration: "__local__theme" is
            // local, "theme" only if registered.
            return key.startsWith(LOCAL_PREFIX) || localKeys.contains(key);
        }
    }

    private Context context() {
        Context current = ContextSupplier.getApplicationContext();
        // When ContextSupplier's context differs from the held one, the cached tree is cleared so
        // the next tree() reads the new context's storage.
        if (current != null && current != context) {
            // the application's context (set once in a running app): settings load from its storage
            synchronized (lock) {
                if (context != null) {
                    settings = null;
                }
                context = current;
            }
        }
        return context;
    }

    private SharedPreferences prefs() {
        Context ctx = context();
        return ctx == null ? null : ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private JSONObject tree() {
        synchronized (lock) {
            context();
            if (settings == null) {
                JSONObject loaded = null;
                SharedPreferences sp = prefs();
                String text = sp != null ? sp.getString(SP_KEY, null) : null;
                if (!TextUtils.isEmpty(text)) {
                    try {
                        loaded = new JSONObject(text);
                    } catch (JSONException e) {
                        // The unreadable text is logged and settings start empty; the next save
                        // overwrites it.
                        Logger.e(TAG, "stored settings unreadable", e);
                    }
                }
                // This object is not cached, so anything written to it is lost, and setValue
                // before any context is known has no lasting effect.
                if (loaded == null && sp == null) {
                    // no context yet: answer defaults now, load from disk once one is set
                    return new JSONObject();
                }
                settings = loaded != null ? loaded : new JSONObject();
            }
            return settings;
        }
    }

    /** The value of key inside the nested groups, converted to defaultValue's type; else defaultValue. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T defaultValue, String... groups) {
        if (key == null) {
            return defaultValue;
        }
        Object raw;
        synchronized (lock) {
            // Read-only walk: a missing group gives null, and the default is returned.
            JSONObject node = walk(tree(), groups, false);
            raw = node != null ? node.opt(key) : null;
        }
        // A key set to null through setValue is stored as JSONObject.NULL and reads back as the
        // default.
        if (raw == null || raw == JSONObject.NULL) {
            return defaultValue;
        }
        // With a null default the stored object is returned unchecked, so a type mismatch fails at
        // the caller's assignment.
        if (defaultValue == null) {
            return (T) raw;
        }
        // Stored "42" with default 0 gives 42. Stored "abc" with default 5 fails to parse, convert
        // returns null, and 5 is returned.
        Object converted = convert(raw, defaultValue.getClass());
        return converted != null ? (T) converted : defaultValue;
    }

    /** Stores value under key inside the nested groups (created when missing). */
    public void setValue(String key, Object value, String... groups) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            JSONObject node = walk(tree(), groups, true);
            try {
                node.put(key, toJsonValue(value));
            } catch (JSONException e) {
                Logger.e(TAG, "setValue failed for " + key, e);
                return;
            }
        }
        // Saved outside the lock with apply(), which writes in the background.
        save(false);
    }

    /** Writes all settings to disk now. */
    public void trySaveSetting(Context context) {
        if (context != null && this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // commit() blocks until the write finishes.
        save(true);
    }

    private void save(boolean now) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        String text;
        synchronized (lock) {
            // Serialized under the lock so a concurrent setValue or merge cannot change the tree
            // mid-toString.
            text = tree().toString();
        }
        SharedPreferences.Editor editor = sp.edit().putString(SP_KEY, text);
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void registerServerSettingsUpdateListener(ServerSettingListener listener) {
        // Duplicates are ignored. The copy-on-write list lets notification iterate while listeners
        // are added or removed.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterServerSettingsUpdateListener(ServerSettingListener listener) {
        listeners.remove(listener);
    }

    /**
     * Fetches the settings from the server in the background (at most once a minute), merges them
     * in, saves, then tells the given listener and the registered ones on the main thread.
     */
    public void tryUpdateServerSettings(Context context, final ServerSettingListener listener) {
        if (context != null && this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // No host configured or an update already running means no request.
        if (TextUtils.isEmpty(host) || updating) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime < MIN_UPDATE_INTERVAL_MS) {
            return;
        }
        updating = true;
        // Set before the fetch, so a failed fetch also blocks retries for a minute.
        lastUpdateTime = now;
        final String url = buildUrl();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject fetched = fetch(url);
                    if (fetched != null) {
                        applyServerSettings(fetched, listener);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "settings update failed", e);
                } finally {
                    // Cleared even when fetch or merge throws, so later calls can start a new
                    // update.
                    updating = false;
                }
            }
        }, "settings-update");
        // Daemon, so it does not keep the process's JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private String buildUrl() {
        HttpUrl base = HttpUrl.parse(host.endsWith("/") ? host + SETTINGS_PATH : host + "/" + SETTINGS_PATH);
        if (base == null) {
            // Raw concatenation without location; if OkHttp rejects it in fetch, the exception is
            // caught and logged on the update thread.
            return host + SETTINGS_PATH;
        }
        HttpUrl.Builder builder = base.newBuilder();
        LocationProvider provider = locationProvider;
        Address address = null;
        try {
            // A failing provider is only logged, and the request goes out without coordinates.
            address = provider != null ? provider.getAddress() : null;
        } catch (Exception e) {
            Logger.w(TAG, "no address for settings request");
        }
        if (address != null) {
            builder.addQueryParameter("latitude", String.valueOf(address.getLatitude()));
            builder.addQueryParameter("longitude", String.valueOf(address.getLongitude()));
        }
        return builder.build().toString();
    }

    private JSONObject fetch(String url) throws Exception {
        if (client == null) {
            client = new OkHttpClient();
        }
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            // A non-2xx answer or no body gives null, so nothing is merged and no listener is
            // told.
            if (!response.isSuccessful() || response.body() == null) {
                Logger.w(TAG, "settings request answered " + response.code());
                return null;
            }
            // Unparsable JSON throws here, and the update thread logs it.
            JSONObject body = new JSONObject(response.body().string());
            // Unwraps {"data":{"settings":{...}}} to the inner object, {"data":{...}} to data, and
            // a body without a data object is used whole.
            JSONObject data = body.optJSONObject("data");
            if (data == null) {
                return body;
            }
            JSONObject inner = data.optJSONObject("settings");
            return inner != null ? inner : data;
        }
    }

    /**
     * Merges server settings into the tree (local keys kept), saves, and notifies listeners on the
     * main thread.
     */
    public void applyServerSettings(final JSONObject fetched, final ServerSettingListener listener) {
        synchronized (lock) {
            // Merged in place into the loaded tree, under the lock.
            merge(tree(), fetched);
        }
        // Committed on the update thread before any listener hears of it.
        save(true);
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Listeners get the fetched object as sent, including local keys that the
                    // merge skipped.
                    listener.onServerSettingUpdate(fetched);
                }
                for (ServerSettingListener l : listeners) {
                    // The given listener is told first and only once, even when it is also
                    // registered.
                    if (l != listener) {
                        l.onServerSettingUpdate(fetched);
                    }
                }
            }
        };
        // Runs at once on the main thread; from any other thread it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }

    private void merge(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        List<String> names = new ArrayList<>();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String name : names) {
            // Checked by name at every depth, so a local "theme" also blocks a nested "ui" →
            // "theme".
            if (isLocalKey(name)) {
                continue;
            }
            Object value = source.opt(name);
            Object existing = target.opt(name);
            try {
                // Objects on both sides merge recursively, keeping entries the server left out.
                // Anything else, arrays included, replaces the old value whole.
                if (value instanceof JSONObject && existing instanceof JSONObject) {
                    merge((JSONObject) existing, (JSONObject) value);
                } else {
                    target.put(name, value);
                }
            } catch (JSONException e) {
                // A value JSONObject refuses, such as NaN, is skipped and the rest still merge.
                Logger.w(TAG, "skipped server setting " + name);
            }
        }
    }

    private static JSONObject walk(JSONObject root, String[] groups, boolean create) {
        JSONObject node = root;
        if (groups == null) {
            return node;
        }
        for (String group : groups) {
            // Null group names are skipped, so ("a", null, "b") walks like ("a", "b").
            if (group == null) {
                continue;
            }
            Object child = node.opt(group);
            // A group stored as JSON text is parsed. Only a writing walk stores the parsed object
            // back; a read leaves the string.
            if (child instanceof String && ((String) child).trim().startsWith("{")) {
                // a group sent as JSON text
                try {
                    child = new JSONObject((String) child);
                    if (create) {
                        node.put(group, child);
                    }
                } catch (JSONException ignored) {
                    // Malformed text counts as missing, so a writing walk replaces it with an
                    // empty object.
                    child = null;
                }
            }
            if (!(child instanceof JSONObject)) {
                if (!create) {
                    // Read path: the missing group ends the walk with null.
                    return null;
                }
                child = new JSONObject();
                try {
                    node.put(group, child);
                } catch (JSONException e) {
                    return null;
                }
            }
            node = (JSONObject) child;
        }
        return node;
    }

    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        // Floats are stored as Double, so a Float default reads them back through convert's Number
        // branch.
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    /** Converts a stored value to the wanted type, or null when it cannot. */
    static Object convert(Object raw, Class<?> type) {
        try {
            // A value already of the wanted type is returned as is.
            if (type.isInstance(raw)) {
                return raw;
            }
            if (type == Integer.class) {
                // Numbers truncate: 3.9 and "3.9" both give 3.
                if (raw instanceof Number) return ((Number) raw).intValue();
                // Boolean true gives 1, false gives 0, for Integer only.
                if (raw instanceof Boolean) return ((Boolean) raw) ? 1 : 0;
                return (int) Double.parseDouble(raw.toString().trim());
            }
            if (type == Long.class) {
                if (raw instanceof Number) return ((Number) raw).longValue();
                // Text goes through double: "9007199254740993" comes back as 9007199254740992.
                // Boolean true fails to parse, so the Long default is used.
                return (long) Double.parseDouble(raw.toString().trim());
            }
            if (type == Double.class) {
                if (raw instanceof Number) return ((Number) raw).doubleValue();
                return Double.parseDouble(raw.toString().trim());
            }
            if (type == Float.class) {
                if (raw instanceof Number) return ((Number) raw).floatValue();
                return Float.parseFloat(raw.toString().trim());
            }
            if (type == Boolean.class) {
                // Truncated first: 0.5 gives false, 2 gives true.
                if (raw instanceof Number) return ((Number) raw).intValue() != 0;
                String text = raw.toString().trim();
                if ("true".equalsIgnoreCase(text) || "1".equals(text)) return true;
                if ("false".equalsIgnoreCase(text) || "0".equals(text)) return false;
                // Any other text gives null, so getValue returns the default.
                return null;
            }
            if (type == String.class) {
                // Any value becomes its text: 12 gives "12", an object gives its JSON text.
                return raw.toString();
            }
            if (type == JSONObject.class) {
                return new JSONObject(raw.toString());
            }
            if (type == JSONArray.class) {
                return new JSONArray(raw.toString());
            }
        } catch (Exception e) {
            return null;
        }
        // Types not listed, such as Short, give null, so getValue returns the default.
        return null;
    }
}
