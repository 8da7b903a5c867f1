/*
 * Builds a site's preload set from a JSON manifest holding a site id and an array of entries. Each
 * entry is parsed by WebPreloadData.extract and stored under its resource key, while the same loop
 * sums entry sizes and counts entries per screen index. Per-screen timestamp sets live in a
 * separate map and are created lazily by getScreenTime.
 */
package com.ss.android.adpreload.model.web;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebPreloadModel {
    private String mSiteId; // siteId

    /**
     * Stays null when the manifest has no preload_data array.
     */
    private Map<String, WebPreloadData> mWebPreloadDataMap; // WebPreloadData 数据缓存, Data in Cache
    private long mTotalSize; // Total size

    private int mTotalCount; // Total count

    private Map<Integer, AtomicInteger> mScreenMap = new ConcurrentHashMap<>();
    private Map<Integer, TreeSet<Long>> mScreenTimeMap = new ConcurrentHashMap<>();

    private static final String NAME_SITE_ID = "site_id";
    private static final String NAME_PRELOAD_DATA = "preload_data";

    private WebPreloadModel() {
    }

    public String getSiteId() {
        return mSiteId;
    }

    public Map<String, WebPreloadData> getWebPreloadData() {
        return mWebPreloadDataMap;
    }

    public Map<Integer, AtomicInteger> getScreenMap() {
        return mScreenMap;
    }

    /**
     * Creates and stores an empty set on first request, so later calls for the same index return
     * the same instance for the caller to fill.
     */
    public TreeSet<Long> getScreenTime(int index) {
        TreeSet<Long> timeSet = mScreenTimeMap.get(index);
        if (timeSet == null) {
            timeSet = new TreeSet<>();
            mScreenTimeMap.put(index, timeSet);
        }
        return timeSet;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * Returns null for null input; getJSONObject throws JSONException when an array element is not
     * an object.
     */
    public static WebPreloadModel extract(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        WebPreloadModel model = new WebPreloadModel();
        model.mSiteId = json.optString(NAME_SITE_ID);

        JSONArray preloadDataJsonArray = json.optJSONArray(NAME_PRELOAD_DATA);
        if (preloadDataJsonArray != null) {
            model.mWebPreloadDataMap = new HashMap<>();
            for (int i = 0; i < preloadDataJsonArray.length(); i++) {
                WebPreloadData data = WebPreloadData.extract(preloadDataJsonArray.getJSONObject(i));
                if (data != null) {
                    // Size and screen count are added regardless of the put, so a repeated key
                    // counts twice: two entries with one key and sizes 10 and 20 give total size
                    // 30 and screen count 2 but total count 1.
                    model.mTotalSize += data.getSize();
                    String key = data.getResourceKey();
                    model.mWebPreloadDataMap.put(key, data);
                    AtomicInteger count = model.mScreenMap.get(data.getScreenIndex());
                    if (count == null) {
                        count = new AtomicInteger(0);
                    }
                    count.addAndGet(1);
                    model.mScreenMap.put(data.getScreenIndex(), count);
                }
            }
            model.mTotalCount = model.mWebPreloadDataMap.size();
        }

        return model;
    }
}
