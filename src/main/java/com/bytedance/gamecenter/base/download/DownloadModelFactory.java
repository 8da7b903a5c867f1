/*
 * Turns an AppDownloadInfo2 parsed from an H5 page into an AdDownloadModel. It first settles which
 * download settings apply: the item's own settings merged through GameCenterBase, or the H5
 * defaults. It then reads flags from those settings to decide the version code, the toast and the
 * call scene, and writes tracking fields into the item's extra object before passing everything to
 * the builder.
 */
package com.bytedance.gamecenter.base.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.gamecenter.base.AppInfo;
import com.bytedance.gamecenter.base.GameCenterBase;
import com.bytedance.gamecenter.base.model.AppDownloadInfo2;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdDownloadModel 工厂类
 */
public class DownloadModelFactory {

    @NonNull
    public static AdDownloadModel createDownloadModel(Context context, @NonNull AppDownloadInfo2 info) {
        // The id is the absolute hash of the game id, so an id of "" gives 0; if getId() is null
        // the call throws, the error is logged and the id stays -1.
        long downloadId = -1;
        try {
            downloadId = Math.abs(info.getId().hashCode());
        } catch (Exception e) {
            Log.e("DownloadModelBuilder", "createDownloadModel, e = " + e);
        }


        // Settings sent by the page are merged with the global ones; when the page sent none, the
        // H5 defaults are used as they are.
        JSONObject downloadSettings = info.getDownloadSettings();
        if (downloadSettings == null) {
            downloadSettings = GameCenterBase.getInstance().getH5DownloadSettings();
        } else {
            downloadSettings = GameCenterBase.getInstance().mergeDownloadSettings(downloadSettings);
        }

        // The page's version code is passed on only when version_update is 1; otherwise 0 is sent.
        boolean hasH5FrontendVersion = downloadSettings.optInt("version_update", 0) == 1;
        int versionCode = hasH5FrontendVersion? info.getVersionCode() : 0;

        // getExtra returns the item's own object, so the keys below are written into it and stay
        // there for later calls on the same item.
        JSONObject extra = info.getExtra();
        if (extra == null) {
            extra = new JSONObject();
        }
        try {
            extra.putOpt("params_for_special", "game_platform");
            extra.putOpt("target_app_id", "2210");
            extra.putOpt("game_id", info.getId());
            extra.putOpt("game_name", info.getName());
            // Shifting by 20 gives whole MiB, rounded down: 52,428,800 bytes becomes 50 and
            // 1,000,000 becomes 0.
            extra.putOpt("package_size", info.getFileLength() >> 20);
            extra.putOpt("pkg_name", info.getPkgName());
            extra.putOpt("app_pkg", context.getPackageName());

            AppInfo appInfo = GameCenterBase.getInstance().getAppInfo();
            if (appInfo != null) {
                extra.putOpt("app_id", appInfo.appId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int callScene = 0;
        // A non-empty game id, or all_set_call_scene set to 1, switches on the call scene from
        // settings, which is 8 when the key is missing; otherwise it stays 0.
        if (!TextUtils.isEmpty(info.getId()) || downloadSettings.optInt("all_set_call_scene", 0) == 1) {
            callScene = downloadSettings.optInt("call_scene", 8);
        }
        Log.i("DownloadModelBuilder", "createDownloadModel, callScene = " + callScene);

        return new AdDownloadModel.Builder()
                .setIsAd(false)
                .setId(downloadId)
                .setMd5(info.getMd5())
                .setExpectFileLength(info.getFileLength())
                .setLogExtra(info.getLogExtra())
                .setDownloadUrl(info.getDownloadUrl())
                .setBackupUrls(info.getBackupUrls())
                .setPackageName(info.getPkgName())
                .setAppName(info.getName())
                .setVersionCode(versionCode)
                .setMimeType(info.getMimeType())
                .setExtra(extra)
                .setDownloadSettings(downloadSettings)
                .setNotificationJumpUrl(info.getNotificationJumpUrl())
                .setAppIcon(info.getIcon())
                .setIsShowToast(downloadSettings.optInt("show_toast", 0) == 1)
                .setModelType(2)
                .setSdkMonitorScene("game_center")
                .setStartToast(info.getStartToast())
                .setThrottleNetSpeed(info.getThrottleNetSpeed())
                .setCallScene(callScene)
                .setAutoInstall(info.getAutoInstall() == 1)
                .build();
    }
}
