// Stand-in for the game-center SDK's entry (obfuscated names kept): init hands the host's
// description and game center settings to the SDK core (GameCenterBase) and keeps the host
// callback.
package com.bytedance.gamecenter.a;

import android.content.Context;

import com.bytedance.gamecenter.base.AppInfo;
import com.bytedance.gamecenter.base.GameCenterBase;

public final class a {
    private static final a INSTANCE = new a();

    private volatile b callback;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void a(Context context, com.bytedance.gamecenter.b.a config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        GameCenterBase base = GameCenterBase.getInstance();
        if (config.dependInfo != null) {
            AppInfo appInfo = new AppInfo();
            appInfo.appId = config.dependInfo.aid;
            appInfo.appName = config.dependInfo.appName;
            appInfo.versionName = config.dependInfo.versionName;
            appInfo.versionCode = config.dependInfo.versionCode;
            base.setAppInfo(appInfo);
        }
        base.setSettings(config.settings, base.getH5DownloadSettings(), base.getDefaultDownloadSettings());
        callback = config.callback;
    }

    /** The host callback given at init; null before. */
    public b b() {
        return callback;
    }
}
