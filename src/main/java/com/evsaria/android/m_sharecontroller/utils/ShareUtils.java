/*
 * Orders share actions by a sequence read from settings and locates the cache directory used for
 * share files. sortActionTypes ranks each action through getActionOrder against the map from
 * loadActionOrderMap. That map turns the settings JSON array into key to position times 10 and is
 * memoized in the static actionOrderMap. saveBitmapToCache and getCacheDirPath prefer the external
 * cache directory and fall back to the internal one.
 */
package com.evsaria.android.m_sharecontroller.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.i_sharecontroller.constants.ShareSettings;
import com.evsaria.android.i_sharecontroller.model.OptionAction;
import com.evsaria.android.social.base.settings.SettingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareUtils {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Memo for loadActionOrderMap; only a map with at least one entry short-circuits later loads,
     * so an empty one is rebuilt on every call.
     */
    public static HashMap<String, Integer> actionOrderMap;
    public static final String shortUrlApi = NetworkConstants.API_HOST_WITH_HTTPS + "bds/share/short_url/";

    // Return the list of share actions in the order given by the settings
    public static OptionAction.OptionActionType[] sortActionTypes(OptionAction.OptionActionType[] allActions) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{allActions}, null, patchRedirect, true, 17590);
        if (patchProxyResult.isSupported) {
            return (OptionAction.OptionActionType[]) patchProxyResult.result;
        }
        // Null, empty or single-element arrays come back as given; otherwise the caller's own
        // array is reordered in place and returned.
        if (allActions == null || allActions.length <= 1) {
            return allActions;
        }

        HashMap<String, Integer> actionMap = loadActionOrderMap();
        if (actionMap.isEmpty()) {
            return allActions;
        }

        // Each slot i takes the smallest order among the remaining actions by swapping at once;
        // e.g. map {a:0, b:10}, input [c, b, a]: i=0 swaps b in (10 < MAX), then a (0 < 10) giving
        // [a, c, b]; i=1 swaps b before c, giving [a, b, c].
        for (int i = 0; i < allActions.length - 1; i++) {
            OptionAction.OptionActionType actionType = allActions[i];
            int actionOrder = getActionOrder(actionType.getKey(), actionMap);
            for (int j = i + 1; j < allActions.length; j++) {
                OptionAction.OptionActionType anotherActionType = allActions[j];
                int anotherOrder = getActionOrder(anotherActionType.getKey(), actionMap);

                if (anotherOrder < actionOrder) {
                    allActions[i] = anotherActionType;
                    allActions[j] = actionType;
                    // After a swap the slot's new occupant and its order become the reference for
                    // the remaining j.
                    actionType = allActions[i];
                    actionOrder = anotherOrder;
                }
            }

        }

        return allActions;
    }

    private static int getActionOrder(String key, HashMap<String, Integer> orderMap) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, orderMap}, null, patchRedirect, true, 17594);
        if (patchProxyResult.isSupported) {
            return (Integer) patchProxyResult.result;
        }
        // An empty or null map ranks every action 0 and a present key with a null value ranks 0;
        // absent keys rank Integer.MAX_VALUE and so sort last.
        int order = 0;
        if (orderMap == null || orderMap.isEmpty()) {
            return order;
        }
        if (orderMap.containsKey(key)) {
            Integer orderNum = orderMap.get(key);
            order = orderNum == null ? 0 : orderNum;
        } else {
            order = Integer.MAX_VALUE;
        }
        return order;
    }

    private static HashMap<String, Integer> loadActionOrderMap() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 17591);
        if (patchProxyResult.isSupported) {
            return (HashMap) patchProxyResult.result;
        }
        if (actionOrderMap != null && actionOrderMap.size() > 0) {
            return actionOrderMap;
        }

        HashMap<String, Integer> orderMap = new HashMap<>();


        JSONArray defaultValue = SettingService.getInstance().getValue(
                ShareSettings.INSTANCE.getPlatformFunctionsSequenceKey(),
                ShareSettings.INSTANCE.getPlatformFunctions(),
                ShareSettings.INSTANCE.getShareSettingsKey()
        );

        if (defaultValue.length() <= 0) {
            return orderMap;
        }

        for (int i = 0; i < defaultValue.length(); i++) {
            // Positions are spaced by 10, e.g. the third entry gets 20; non-string or unreadable
            // entries are skipped but still use up their position, and a repeated key keeps its
            // later position because put overwrites.
            int order = i * 10;
            String action = "";
            try {
                Object obj = defaultValue.get(i);
                if (obj != null && obj instanceof String) {
                    action = (String) obj;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!action.isEmpty()) {
                orderMap.put(action, order);
            }
        }
        // Stored even if every entry was skipped; such an empty map fails the size check and is
        // rebuilt on the next call.
        actionOrderMap = orderMap;
        return orderMap;

    }

    /**
     * Writes src as PNG at quality 100 to a file named by the current time in milliseconds plus
     * .jpg. The path is built before any I/O, so it is returned even when writing throws and only
     * the stack trace is printed.
     */
    public static String saveBitmapToCache(Context context, Bitmap src) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, src}, null, patchRedirect, true, 17592);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String cacheFilePath = "";
        try {
            cacheFilePath = getCacheDirPath(context) + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
            File cacheFile = new File(cacheFilePath);
            OutputStream outputStream = new FileOutputStream(cacheFile);
            try {
                src.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                outputStream.flush();
            } finally {
                // The finally block closes the stream even when compress or flush throws; src is
                // recycled only after a successful write.
                outputStream.close();
            }
            src.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheFilePath;
    }

    public static String getCacheDirPath(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 17593);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        //Check if external memory is available
        String cachePath;
        // External cache is used when storage is mounted or not removable; getExternalCacheDir can
        // still return null, so the internal cache directory is the fallback on both paths.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File file = context.getExternalCacheDir();
            if (file == null) {
                cachePath = context.getCacheDir().getPath();
            } else {
                cachePath = file.getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;

    }
}
