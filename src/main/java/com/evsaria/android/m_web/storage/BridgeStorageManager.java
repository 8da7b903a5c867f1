/*
 * Backs the page storage bridge with two stores: an in-memory map held through a soft reference,
 * and disk values spread over 29 shared preference files. setStorage, getStorage and removeStorage
 * each run the same checks (storage enabled, key not null), choose the store from diskStorage, and
 * write a numeric status into the caller's result object. Sizes are estimated at two bytes per
 * char and tracked in memoryOccupy and diskOccupy, so writes that would pass the configured limits
 * are refused. The disk total comes from a background scan of the shard files, from the
 * DISK_OCCUPY entry kept in the shards, and from updates on each disk write and removal.
 */
package com.evsaria.android.m_web.storage;

import android.content.SharedPreferences;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_web.IBridgeStorageManager;
import com.evsaria.android.i_web.IStorageChangeListener;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.CancelableTaskManager;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil;
import com.evsaria.android.utils.log.Logger;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeStorageManager implements IBridgeStorageManager {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Singleton created lazily in getInstance. It is volatile so the double-checked locking there
     * sees a fully built object.
     */
    private static volatile BridgeStorageManager instance;
    /**
     * The GC may clear this map under memory pressure. getMemoryMap then replaces it and resets
     * memoryOccupy, so memory values can disappear between calls.
     */
    private SoftReference<Map<String, String>> memoryCache;
    /**
     * Estimated bytes of the keys and values in the memory map, checked against memoryLimit.
     */
    private int memoryOccupy;
    /**
     * Maps each shard file name to its SharedPreferences; filled on first use by
     * getCachedPreferences.
     */
    private volatile Map<String, SharedPreferences> preferencesCache;
    /**
     * Notified after each successful setStorage, but not after removals.
     */
    private HashSet<IStorageChangeListener> listeners;
    /**
     * Limits from settings, defaulting to 512000 for memory and 2097152 for disk. They use the
     * same two-bytes-per-char units as the estimates.
     */
    private int memoryLimit;
    private int diskLimit;
    /**
     * Status values written to result under "status". The methods pass these numbers as literals:
     * 0 success, 1 over the limit, 2 null key, 3 storage disabled, 4 key not found.
     */
    private final int statusOk = 0;
    private final int statusOverOccupy = 1;
    private final int statusMissing = 2;
    private final int statusDisabled = 3;
    private final int statusNoKey = 4;
    private volatile boolean storageEnabled;
    /**
     * Number of shard files. The loops and getKeyFor also use the literal 29, so all of them must
     * change together.
     */
    private final int shardCount = 29;
    /**
     * Shard file names JS_STORAGE0 to JS_STORAGE28, indexed by getKeyFor and by the disk scan.
     */
    private volatile String[] schemeKeys;
    /**
     * Guards the writes made through setDiskOccupy, including the one from the scan task.
     */
    private final Object lock = new Object();
    private final int initialOccupy = 0;
    /**
     * Zero means the total is not yet known. syncDiskOccupy and setStorage reload the stored total
     * only while it is zero.
     */
    private volatile int diskOccupy = 0;

    public static BridgeStorageManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 18318);
        if (proxy.isSupported) {
            return (BridgeStorageManager) proxy.result;
        }
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads from both constructing it.
        if (instance == null) {
            synchronized (BridgeStorageManager.class) {
                if (instance == null) {
                    instance = new BridgeStorageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: settings load first, and initKeys must fill schemeKeys before the scan task
     * reads them.
     */
    private BridgeStorageManager() {
        this.preferencesCache = new HashMap<>();
        this.listeners = new HashSet<>();
        loadSettings();
        initKeys();
        scanDiskOccupy();
    }

    private void loadSettings() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18316).isSupported) {
            return;
        }
        // All three values come from the same settings group. Storage stays on unless that setting
        // turns it off.
        this.storageEnabled = SettingService.getInstance().getValue("use_storage_bridge", true, SettingKeyValues.KEY_BDS_SETTINGS, "bds_storage_bridge_config").booleanValue();
        this.memoryLimit = SettingService.getInstance().getValue("memory_limit", 512000, SettingKeyValues.KEY_BDS_SETTINGS, "bds_storage_bridge_config").intValue();
        this.diskLimit = SettingService.getInstance().getValue("disk_limit", 2097152, SettingKeyValues.KEY_BDS_SETTINGS, "bds_storage_bridge_config").intValue();
    }

    private void initKeys() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18320).isSupported) {
            return;
        }
        this.schemeKeys = new String[29];
        for (int i = 0; i < 29; i++) {
            this.schemeKeys[i] = "JS_STORAGE" + i;
        }
    }

    private void scanDiskOccupy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18311).isSupported) {
            return;
        }
        // Queued with CancelableTaskManager rather than run inline, so the total may still be zero
        // when the first storage calls arrive.
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18299).isSupported) {
                    return;
                }
                String packageName = ContextSupplier.INSTANCE.getApplicationContext().getPackageName();
                File file = new File(ContextSupplier.INSTANCE.getApplicationContext().getApplicationInfo().dataDir, "shared_prefs");
                int totalSize = 0;
                // Sums the byte lengths of whichever shard XML files exist in the app's
                // shared_prefs directory; a missing shard adds nothing.
                for (int i = 0; i < 29; i++) {
                    File prefsFile = new File(file, BridgeStorageManager.this.schemeKeys[i] + ".xml");
                    if (prefsFile.exists()) {
                        totalSize += (int) prefsFile.length();
                        Logger.d("BridgeStorageManager", i + " total disk occupy " + totalSize);
                    }
                }
                // The scanned total replaces the value current when the scan ends, so a stored
                // total loaded meanwhile is not counted twice.
                BridgeStorageManager.this.setDiskOccupy(totalSize);
            }
        };
        CancelableTaskManager.inst().commit(runnable);
    }

    // Approximate size in bytes, two per char.
    private int estimateSize(String key, String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, quickRedirect, false, 18307);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Counts both key and value, with a null counting as zero. Key "ab" with value "xyz" gives
        // (3 + 2) * 2 = 10.
        return ((value != null ? 0 + value.length() : 0) + (key != null ? 0 + key.length() : 0)) * 2;
    }

    private void syncDiskOccupy(SharedPreferences sharedPreferences) {
        if (PatchProxy.proxy(new Object[]{sharedPreferences}, this, quickRedirect, false, 18312).isSupported) {
            return;
        }
        // Takes the total saved in this shard only while the in-memory total is still zero, for
        // example before the scan finishes; a nonzero total is kept.
        if (sharedPreferences != null && this.diskOccupy == 0) {
            setDiskOccupy(sharedPreferences.getInt("DISK_OCCUPY", 0));
        }
    }

    /**
     * Stores value under key and sets the status in result. When the limit would be passed,
     * nothing is written and the status is 1.
     */
    public JSONObject setStorage(String key, String value, boolean diskStorage, JSONObject result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value, new Byte(diskStorage ? (byte) 1 : (byte) 0), result}, this, quickRedirect, false, 18315);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        Logger.i("BridgeStorageManager", "[setStorage], key is " + key);
        if (!checkStorage(key, result)) {
            return result;
        }
        boolean success = false;
        if (diskStorage) {
            SharedPreferences preferences = getPreferences(key);
            if (preferences != null) {
                // An existing key changes the total only by the difference in value length,
                // because its key is already counted; a new key costs key plus value. Replacing
                // "xyz" with "hello" adds (5 - 3) * 2 = 4, while a new key "ab" with "xyz" adds
                // 10.
                int sizeChange = preferences.contains(key) ? sizeDelta(preferences.getString(key, null), value) : estimateSize(key, value);
                // Until the scan has set a total, the value saved in this shard is used in its
                // place.
                if (this.diskOccupy == 0) {
                    this.diskOccupy = preferences.getInt("DISK_OCCUPY", 0);
                }
                int newOccupy = this.diskOccupy + sizeChange;
                // With diskOccupy at 2097150 and a change of 4, the sum 2097154 is over the
                // default limit, so the write is refused.
                if (newOccupy > this.diskLimit) {
                    success = false;
                } else {
                    syncDiskOccupy(preferences);
                    setDiskOccupy(newOccupy);
                    // The running total is saved in the same edit as the value, so a later start
                    // can recover it from a shard through syncDiskOccupy.
                    preferences.edit().putString(key, value).putInt("DISK_OCCUPY", this.diskOccupy).apply();
                    success = true;
                }
            }
        } else {
            Map<String, String> memoryMap = getMemoryMap();
            // Same size rule as the disk branch, added to the in-memory total.
            int newOccupy = (memoryMap.containsKey(key) ? sizeDelta(memoryMap.get(key), value) : estimateSize(key, value)) + this.memoryOccupy;
            if (newOccupy > this.memoryLimit) {
                success = false;
            } else {
                memoryMap.put(key, value);
                this.memoryOccupy = newOccupy;
                success = true;
            }
        }
        if (success) {
            setStatus(result, 0);
            // Listeners are called from a copy, so a listener that adds or removes listeners
            // during its callback does not disturb the loop.
            Iterator it = new ArrayList(this.listeners).iterator();
            while (it.hasNext()) {
                ((IStorageChangeListener) it.next()).onStorageChanged(key, value, diskStorage);
            }
        } else {
            Logger.w("BridgeStorageManager", "[setStorage] storage beyond occupy, diskStorage = " + diskStorage);
            setStatus(result, 1);
        }
        return result;
    }

    private int sizeDelta(String oldValue, String newValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oldValue, newValue}, this, quickRedirect, false, 18309);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return (newValue != null ? newValue.length() * 2 : 0) - (oldValue != null ? oldValue.length() * 2 : 0);
    }

    /**
     * Puts the stored string into result under "value" with status 0. If the key is absent from
     * the chosen store, it sets status 4 instead.
     */
    public JSONObject getStorage(String key, boolean diskStorage, JSONObject result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(diskStorage ? (byte) 1 : (byte) 0), result}, this, quickRedirect, false, 18308);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        Logger.i("BridgeStorageManager", "[getStorage], key is " + key);
        if (!checkStorage(key, result)) {
            return result;
        }
        String value = null;
        boolean found = true;
        if (diskStorage) {
            SharedPreferences preferences = getPreferences(key);
            if (preferences == null || !preferences.contains(key)) {
                found = false;
            } else {
                syncDiskOccupy(preferences);
                value = preferences.getString(key, null);
            }
        } else {
            Map<String, String> memoryMap = getMemoryMap();
            if (memoryMap.containsKey(key)) {
                value = memoryMap.get(key);
            } else {
                found = false;
            }
        }
        if (found) {
            try {
                setStatus(result, 0);
                result.put("value", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.w("BridgeStorageManager", "[getStorage] there isn't key, diskStorage = " + diskStorage);
            setStatus(result, 4);
        }
        return result;
    }

    /**
     * Deletes key from the chosen store and lowers that store's total by the key-plus-value
     * estimate, the same amount setStorage charges for a new key. The status is 0 when the key was
     * removed and 4 when it was absent.
     */
    public JSONObject removeStorage(String key, boolean diskStorage, JSONObject result) {
        boolean containsKey;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(diskStorage ? (byte) 1 : (byte) 0), result}, this, quickRedirect, false, 18305);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        Logger.i("BridgeStorageManager", "[removeStorage], key is " + key);
        if (!checkStorage(key, result)) {
            return result;
        }
        if (diskStorage) {
            SharedPreferences preferences = getPreferences(key);
            if (preferences != null && preferences.contains(key)) {
                int removedSize = estimateSize(key, preferences.getString(key, null));
                setDiskOccupy(this.diskOccupy - removedSize);
                // The lowered total is written in the same edit as the removal, so the shard's
                // DISK_OCCUPY stays in step.
                preferences.edit().remove(key).putInt("DISK_OCCUPY", this.diskOccupy).apply();
                containsKey = true;
            } else {
                containsKey = false;
            }
        } else {
            Map<String, String> memoryMap = getMemoryMap();
            if (memoryMap.containsKey(key)) {
                this.memoryOccupy -= estimateSize(key, memoryMap.get(key));
                memoryMap.remove(key);
                containsKey = true;
            } else {
                containsKey = false;
            }
        }
        if (containsKey) {
            setStatus(result, 0);
        } else {
            Logger.w("BridgeStorageManager", "[removeStorage] there isn't key, diskStorage = " + diskStorage);
            setStatus(result, 4);
        }
        return result;
    }

    private boolean checkStorage(String key, JSONObject result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, result}, this, quickRedirect, false, 18301);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The enabled check runs before the key check, so with storage off a null key still gets
        // status 3, not 2.
        if (checkEnabled(result)) {
            return checkKey(key, result);
        }
        return false;
    }

    private boolean checkEnabled(JSONObject result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, this, quickRedirect, false, 18317);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!this.storageEnabled) {
            setStatus(result, 3);
        }
        return this.storageEnabled;
    }

    private boolean checkKey(String key, JSONObject result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, result}, this, quickRedirect, false, 18303);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only null is rejected; an empty key is accepted and hashed like any other.
        boolean valid = key != null;
        if (!valid) {
            setStatus(result, 2);
        }
        return valid;
    }

    private Map<String, String> getMemoryMap() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18304);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        SoftReference<Map<String, String>> reference = this.memoryCache;
        // Makes a fresh map and sets memoryOccupy to zero whenever the soft reference is unset or
        // cleared, so the total does not count entries that were dropped.
        if (reference == null || reference.get() == null) {
            Map<String, String> map = new HashMap<>();
            this.memoryCache = new SoftReference<>(map);
            this.memoryOccupy = 0;
            return map;
        }
        return this.memoryCache.get();
    }

    private SharedPreferences getPreferences(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, quickRedirect, false, 18313);
        if (proxy.isSupported) {
            return (SharedPreferences) proxy.result;
        }
        return getCachedPreferences(getKeyFor(key));
    }

    // Keys are spread over 29 preference files by hash.
    private String getKeyFor(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, quickRedirect, false, 18300);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The remainder lies in -28..28, and abs maps it to 0..28. For key "a", hashCode 97 gives
        // 97 % 29 = 10, so the key lives in JS_STORAGE10.
        return this.schemeKeys[Math.abs(key.hashCode() % 29)];
    }

    private SharedPreferences getCachedPreferences(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, quickRedirect, false, 18302);
        if (proxy.isSupported) {
            return (SharedPreferences) proxy.result;
        }
        // Checks the cache first, then the shared preferences helper. The result is stored back
        // even on a cache hit.
        SharedPreferences sharedPreferences = this.preferencesCache.get(name);
        if (sharedPreferences == null) {
            sharedPreferences = SharedPreferencesUtil.getSharedPreferences(name);
        }
        this.preferencesCache.put(name, sharedPreferences);
        return sharedPreferences;
    }

    private void setStatus(JSONObject result, int status) {
        if (PatchProxy.proxy(new Object[]{result, new Integer(status)}, this, quickRedirect, false, 18310).isSupported) {
            return;
        }
        // A null result is skipped, so a caller passing null only loses the status.
        if (result != null) {
            try {
                result.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the disk total under the lock; readers use the volatile field without taking the
     * lock.
     */
    private void setDiskOccupy(int occupy) {
        synchronized (this.lock) {
            this.diskOccupy = occupy;
        }
    }
}
