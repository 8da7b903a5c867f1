// Stand-in for the push SDK's OPPO in-app push window: what it asks of the app (events, the cached
// message to show, whether another dialog is on top, the icon, the shared provider values).
package com.ss.android.push.window.oppo;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public interface IOppoPushWindowDepend {
    void onEvent(Context context, String tag, String label, String category, long count, long extValue, JSONObject extJson);

    void onShowCacheMessage(Context context, PopWindowMessageCache.MessageObj obj);

    boolean isOtherTopDialogShow();

    int getIconResource();

    String getProviderString(Context context, String key, String defaultValue);

    void saveMapToProvider(Context context, Map<String, ?> map);
}
