// Stand-in for the game-center SDK's entry (com.bytedance.gamecenter.sdk.GameCenterSdk): its info for pages, and
// opening a game-center uri (an app page when one handles it).
package com.bytedance.gamecenter.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

public class GameCenterSdk {
    private static final GameCenterSdk INSTANCE = new GameCenterSdk();
    public static final String SDK_VERSION = "1.0.0";

    public static GameCenterSdk getInstance() {
        return INSTANCE;
    }

    public JSONObject getSdkInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("sdk_version", SDK_VERSION);
            info.put("platform", "android");
        } catch (Exception ignored) {
        }
        return info;
    }

    /** Opens the uri in an app page that handles it; false when none does. */
    public boolean openUri(Activity activity, Uri uri, JSONObject extra) {
        if (activity == null || uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
