// Stand-in for the game-center SDK's core (com.bytedance.gamecenter.base.GameCenterBase): its settings (game center,
// H5 download, default download settings; empty until the host sets them), the host app info, the patch progress
// provider, and subscriptions that re-bind a listener to a download (through a direct-listener GAppDownloader).
package com.bytedance.gamecenter.base;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;

public class GameCenterBase {
    private static final GameCenterBase INSTANCE = new GameCenterBase();

    private JSONObject gameCenterSettings = new JSONObject();
    private JSONObject h5DownloadSettings = new JSONObject();
    private JSONObject defaultDownloadSettings = new JSONObject();
    private AppInfo appInfo = new AppInfo();
    private PatchApplyProgressProvider patchApplyProgressProvider;
    private GAppDownloader subscriber;

    public static GameCenterBase getInstance() {
        return INSTANCE;
    }

    public synchronized void setSettings(JSONObject gameCenter, JSONObject h5Download, JSONObject defaultDownload) {
        gameCenterSettings = gameCenter != null ? gameCenter : new JSONObject();
        h5DownloadSettings = h5Download != null ? h5Download : new JSONObject();
        defaultDownloadSettings = defaultDownload != null ? defaultDownload : new JSONObject();
    }

    public JSONObject getGameCenterSettings() {
        return gameCenterSettings;
    }

    public JSONObject getH5DownloadSettings() {
        return h5DownloadSettings;
    }

    public JSONObject getDefaultDownloadSettings() {
        return defaultDownloadSettings;
    }

    /** The H5 download settings with the given ones over them. */
    public JSONObject mergeDownloadSettings(JSONObject settings) {
        JSONObject merged = new JSONObject();
        try {
            copy(h5DownloadSettings, merged);
            copy(settings, merged);
        } catch (Exception ignored) {
        }
        return merged;
    }

    private static void copy(JSONObject from, JSONObject to) throws Exception {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.opt(key));
        }
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo != null ? appInfo : new AppInfo();
    }

    public PatchApplyProgressProvider getPatchApplyProgressProvider() {
        return patchApplyProgressProvider;
    }

    public void setPatchApplyProgressProvider(PatchApplyProgressProvider provider) {
        patchApplyProgressProvider = provider;
    }

    private synchronized GAppDownloader subscriber(Context context) {
        if (subscriber == null) {
            subscriber = new GAppDownloader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return subscriber;
    }

    public void subscribeApp(Context context, JSONObject params, GDownloadStatusChangeListener listener, boolean enableNewActivity) {
        subscriber(context).subscribeApp(context, params, listener, enableNewActivity);
    }

    public void unSubscribeApp(Context context, JSONObject params) {
        subscriber(context).reserveApp(context, params);
    }
}
