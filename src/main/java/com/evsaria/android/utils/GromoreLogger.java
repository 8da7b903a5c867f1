/*
 * Collects diagnostic events about feed ad cells and sends them through AppLogService under one
 * event name, with a tag field telling the kinds apart. addCells records the cells a list has
 * loaded in cellCache under its list id. checkRepeatByCache later compares an ad cell against that
 * record and reports when no cell, or more than one cell, matches. checkRepeatByAdapter and
 * reportEmptyView report the cell's ids without any comparison. The
 * bds_feed_gromore_log_send_enable setting is read afresh on each call, and with it off nothing is
 * cached or sent.
 */
package com.evsaria.android.utils;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.social.base.settings.SettingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gromore广告日志收集，方便排查问题
 */
public class GromoreLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    // key 为业务 cell 中定义的 listId
    public static final Map<String, List<AbsFeedCell>> cellCache = new ConcurrentHashMap<>();

    /**
     * Appends cells to the list stored under key, emptying it first when clearOld is true, so one
     * call can replace a list and another can extend it. Null or empty cells, or an empty key,
     * change nothing.
     */
    public static void addCells(boolean clearOld, List<AbsFeedCell> cells, String key) {
        ChangeQuickRedirect changeQuickRedirect = GromoreLogger.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{new Byte(clearOld ? (byte) 1 : (byte) 0), cells, key}, null, changeQuickRedirect, true, 30830).isSupported) {
            return;
        }

        // This Android log line is written before the setting check, so it appears on every call.
        Log.w("GMLogHotfix", "add data");

        if (!isLogEnabled()) {
            return;
        }

        if (cells == null || cells.isEmpty() || TextUtils.isEmpty(key)) {
            return;
        }

        // putIfAbsent keeps any list another thread stored between containsKey and here, so both
        // callers add to the same list. CopyOnWriteArrayList lets checkRepeatByCache iterate a
        // snapshot while cells are added, without ConcurrentModificationException.
        if (!cellCache.containsKey(key)) {
            cellCache.putIfAbsent(key, new CopyOnWriteArrayList<>());
        }
        if (clearOld) {
            cellCache.get(key).clear();
        }
        cellCache.get(key).addAll(cells);
    }

    /**
     * Looks up the cells recorded for listId and counts how many share this cell's id. Exactly one
     * match is expected and sends nothing; no match sends gm_repeat_no_data, and several send
     * gm_repeat_cell_data. An empty listId is reported on its own, and a list id never passed to
     * addCells is ignored.
     */
    public static void checkRepeatByCache(String listId, AdFeedCell cell) {
        ChangeQuickRedirect changeQuickRedirect = GromoreLogger.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{listId, cell}, null, changeQuickRedirect, true, 30833).isSupported) {
            return;
        }

        Log.w("GMLogHotfix", "equalsByCache");

        if (!isLogEnabled()) {
            return;
        }

        if (cell == null) {
            return;
        }

        if (TextUtils.isEmpty(listId)) {
            // The null JSONObject reaches reportLog unchanged, so this event carries no tag field
            // and no cell data.
            reportLog("gm_repeat_list_id_null", (JSONObject) null);
            return;
        }

        List<AbsFeedCell> cellList = cellCache.get(listId);
        if (cellList == null) {
            return;
        }

        // 先匹配 id；对于 m 的 match 只匹配 cell id。其他只匹配同样的 cell type
        boolean isM = cell.getCellType() == 29;

        // A cell of type 29 is matched by id alone; any other type must also match the cell type.
        // Null entries are skipped.
        List<AbsFeedCell> matchList = new ArrayList<>();
        for (AbsFeedCell item : cellList) {
            if (item == null || item.getCellId() != cell.getCellId()) {
                continue;
            }
            if (!isM && item.getCellType() != cell.getCellType()) {
                continue;
            }
            matchList.add(item);
        }

        if (matchList.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            // A failed put is ignored, so the event is still sent with whatever fields were set.
            try {
                jsonObject.put("cell_id", cell.getCellId());
                jsonObject.put("cell_type", cell.getCellType());
                jsonObject.put("req_id", cell.getRequestId());
                jsonObject.put("list_id", listId);
            } catch (Exception e) {
            }
            reportLog("gm_repeat_no_data", jsonObject);
        } else if (matchList.size() > 1) {
            // The first array element is the queried cell, marked is_m, followed by each match, so
            // two matches give a size of 3.
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cell_id", cell.getCellId());
                jsonObject.put("cell_type", cell.getCellType());
                jsonObject.put("req_id", cell.getRequestId());
                jsonObject.put("list_id", listId);
                jsonObject.put("is_m", true);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
            }

            for (AbsFeedCell item : matchList) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cell_id", item.getCellId());
                    jsonObject.put("cell_type", item.getCellType());
                    jsonObject.put("req_id", item.getRequestId());
                    jsonObject.put("list_id", listId);
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                }
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("size", jsonArray.length());
                // items holds the array's JSON text rather than a nested array.
                jsonObject.put("items", jsonArray.toString());
            } catch (JSONException e) {
            }
            reportLog("gm_repeat_cell_data", jsonObject);
        }
    }

    /**
     * Sends gm_adapter_not_find with the cell's ids whenever it is called and logging is enabled;
     * listId is included as given, even when empty.
     */
    public static void checkRepeatByAdapter(String listId, AbsFeedCell cell) {
        ChangeQuickRedirect changeQuickRedirect = GromoreLogger.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{listId, cell}, null, changeQuickRedirect, true, 30835).isSupported) {
            return;
        }

        Log.w("GMLogHotfix", "equalsByAdapter");

        if (!isLogEnabled()) {
            return;
        }

        if (cell == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cell_id", cell.getCellId());
            jsonObject.put("cell_type", cell.getCellType());
            jsonObject.put("req_id", cell.getRequestId());
            jsonObject.put("list_id", listId);
        } catch (Exception e) {
        }
        reportLog("gm_adapter_not_find", jsonObject);
    }

    /**
     * Unlike the other reporters, this method does no setting check of its own and relies on the
     * one in reportLog. A null cell or an empty errMsg just leaves those fields out, and the event
     * is still sent.
     */
    public static void reportEmptyView(AdFeedCell cell, String errMsg) {
        ChangeQuickRedirect changeQuickRedirect = GromoreLogger.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{cell, errMsg}, null, changeQuickRedirect, true, 30834).isSupported) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            if (cell != null) {
                jsonObject.put("cell_id", cell.getCellId());
                jsonObject.put("cell_type", cell.getCellType());
                jsonObject.put("req_id", cell.getRequestId());
            }
            if (!TextUtils.isEmpty(errMsg)) {
                jsonObject.put("err_msg", errMsg);
            }
        } catch (Exception e) {
        }
        reportLog("gm_empty_view_show", jsonObject);
    }

    private static void reportLog(String tag, JSONObject jsonObject) {
        ChangeQuickRedirect changeQuickRedirect = GromoreLogger.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{tag, jsonObject}, null, changeQuickRedirect, true, 30831).isSupported) {
            return;
        }

        if (!isLogEnabled()) {
            return;
        }
        // Without an AppLogService instance the event is dropped.
        if (AppLogService.get() == null) {
            return;
        }

        // The tag is added only when there is an object to hold it; fix_ver is stamped on every
        // non-null object in the same way before sending.
        if (!TextUtils.isEmpty(tag) && jsonObject != null) {
            try {
                jsonObject.put("tag", tag);
            } catch (JSONException e) {
            }
        }
        if (jsonObject != null) {
            try {
                jsonObject.put("fix_ver", 3);
            } catch (JSONException e) {
            }
        }
        AppLogService.get().onEventV3("gromore_hotfix_log", jsonObject);
    }

    private static boolean isLogEnabled() {
        ChangeQuickRedirect changeQuickRedirect = GromoreLogger.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 30832);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // Reads the switch from the bds_ad_settings group and treats an unset value as off.
        return SettingService.getInstance().getValue("bds_feed_gromore_log_send_enable", false, "bds_ad_settings");
    }
}
