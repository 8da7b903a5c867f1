/*
 * Holds the download description an H5 page sends for one game. updateFromJson copies the page's
 * JSON into the fields. It uses the H5 download settings from GameCenterBase to decide whether
 * backup URLs, the MD5 check value, the notification jump URL and a setting tag are taken. The
 * getters then feed DownloadModelFactory and event reporting, and getAdEventTag derives the event
 * tag from the explicit tag, the source or the card type.
 */
package com.bytedance.gamecenter.base.model;

import android.text.TextUtils;

import com.bytedance.gamecenter.base.GameCenterBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5应用下载数据模型
 */
public class AppDownloadInfo2 {

    private String id;
    private String source;
    private String cardType;
    private String gameType;
    private String mediaId;
    private String itemId;
    private String pkgName;
    private int versionCode;
    private String name;
    private String downloadUrl;
    private List<String> backupUrls;
    private String notificationJumpUrl;
    private String icon;
    private String logExtra;
    private String eventTag;
    private boolean eventV3;
    private String fromPage;
    private int needWifi;

    private String startToast;
    private long throttleNetSpeed;
    private String md5;
    private String mimeType;
    private long fileLength;
    private float packageSize;
    private boolean enableMultipleDownload;
    private int supportMultiple;


    private JSONObject extra;
    private JSONObject downloadSettings;
    /**
     * Starts at 1, so an object never filled from JSON still reports auto-install as on.
     */
    private int autoInstall = 1;

    public int getAutoInstall() {
        return autoInstall;
    }

    // 获取自定义的下载数据
    public JSONObject getDownloadSettings() {
        return downloadSettings;
    }

    public long getThrottleNetSpeed() {
        return this.throttleNetSpeed;
    }

    public String getStartToast() {
        return startToast;
    }

    public String getMd5() {
        return md5;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getCardType() {
        return cardType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public String getNotificationJumpUrl() {
        return notificationJumpUrl;
    }

    public String getIcon() {
        return icon;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public String getLogExtra() {
        // Null and empty both come back as "", so callers never get null here.
        return TextUtils.isEmpty(logExtra) ? "" : logExtra;
    }

    public boolean isEnableMultipleDownload() {
        return enableMultipleDownload;
    }

    public int getSupportMultiple() {
        return supportMultiple;
    }

    public boolean isEventV3() {
        return eventV3;
    }

    public int getNeedWifi() {
        return needWifi;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void updateFromJson(JSONObject data) {
        // Null data leaves every field as it was.
        if (data == null) {
            return;
        }
        // optString without a default gives "" for a missing key, so id, source and similar fields
        // become empty, not null.
        id = data.optString("id");
        fileLength = data.optLong("file_length", 0);
        source = data.optString("source");
        cardType = data.optString("card_type");
        gameType = data.optString("game_type");
        mediaId = data.optString("media_id");
        itemId = data.optString("item_id");
        pkgName = data.optString("pkg_name");
        versionCode = data.optInt("version_code", 0);
        name = data.optString("name");
        downloadUrl = data.optString("download_url");
        mimeType = data.optString("mime_type","application/vnd.android.package-archive");
        packageSize = (float)data.optDouble("package_size", 0);

        JSONObject h5DownloadSettings = GameCenterBase.getInstance().getH5DownloadSettings();

        //备份地址
        boolean isEnableBackUpUrls = h5DownloadSettings.optInt("enable_backup_urls", 0) == 1;
        // Backup URLs are only read while the setting is on; otherwise backupUrls keeps whatever
        // an earlier call set.
        if (isEnableBackUpUrls){
            try {
                JSONArray backupArray = data.optJSONArray("backup_urls");
                if (backupArray != null){
                    int len = backupArray.length();
                    if (len > 0){
                        List<String> backups = new ArrayList<>(len);
                        for (int i = 0; i < len; i++){
                            String url = backupArray.optString(i);
                            // Empty entries are dropped, so the strategy below indexes the
                            // filtered list.
                            if (!TextUtils.isEmpty(url)) {
                                backups.add(url);
                            }
                        }
                        backupUrls = backups;
                        int strategy = h5DownloadSettings.optInt("backup_url_strategy" , -1);
                        boolean canUseDefault = strategy >= 0 && strategy < backups.size();
                        //将strategy位置的备用地址选为默认地址，原地址放到备用列表首位
                        if (canUseDefault){
                            String defaultUrl = backups.get(strategy);
                            if (!TextUtils.isEmpty(defaultUrl) && !TextUtils.isEmpty(downloadUrl)){
                                backups.remove(strategy);
                                backups.add(0, downloadUrl);
                                downloadUrl = defaultUrl;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean isEnableCheckTTMD5 = h5DownloadSettings.optInt("download_finish_check_ttmd5", 0) > 0 ;
        // md5 and the notification jump URL are only overwritten when their settings are on, so
        // otherwise they keep earlier values.
        if (isEnableCheckTTMD5){
            md5 = data.optString("ttmd5", null);
        }
        boolean isEnableNotificationJumpUrl = h5DownloadSettings.optInt("enable_notification_jump_url", 0) == 1 ;
        if (isEnableNotificationJumpUrl){
            this.notificationJumpUrl = data.optString("notification_jump_url", null);
        }
        icon = data.optString("icon", null);
        // A missing event_v3 counts as 1, so V3 events are on by default.
        eventV3 = data.optInt("event_v3", 1) == 1;
        fromPage = data.optString("from_page", null);
        logExtra = data.optString("log_extra", null);
        eventTag = data.optString("event_tag", null);
        // This is the object held inside data, not a copy, and setting_tag is added to it. If data
        // has no extra and there is no setting tag, the field ends up null.
        JSONObject extra = data.optJSONObject("extra");
        String setting_tag = h5DownloadSettings.optString("setting_tag");
        if (!TextUtils.isEmpty(setting_tag)) {
            if (extra == null){
                extra = new JSONObject();
            }
            try {
                extra.put("setting_tag", setting_tag);
            } catch (JSONException e){
                // ignore
            }
        }
        this.extra = extra;
        supportMultiple = data.optInt("support_multiple", 0);
        // Any support_multiple of 1 or more enables multi-part downloading.
        enableMultipleDownload = supportMultiple >= 1;
        needWifi = data.optInt("need_wifi", 0);
        startToast = data.optString("start_toast");
        throttleNetSpeed = data.optLong("throttle_net_speed");
        // Null when the page sends no download_settings, in which case DownloadModelFactory falls
        // back to the H5 defaults.
        downloadSettings = data.optJSONObject("download_settings");
        autoInstall = data.optInt("auto_install", 1);
    }

    public String getAdEventTag() {
        // An explicit event_tag from the page wins over everything below.
        if (!TextUtils.isEmpty(this.eventTag)) {
            return this.eventTag;
        }

        String adEventTag = null;
        String source = getSource();
        if (source != null) {
            switch (source) {
                case "pgc":
                    adEventTag = "article_card_app_ad";
                    break;
                case "recommend":
                    adEventTag = "article_match_app_ad";
                    break;
                case "game_room":
                    adEventTag = "game_room_app_ad";
                    break;
            }
        }

        // Card type is used only when the source gave no tag. isDigitsOnly keeps parseInt away
        // from text, so "3" and "03" both map to the game room tag, while "abc" gives null.
        if (adEventTag == null
                && (!TextUtils.isEmpty(getCardType()))
                && TextUtils.isDigitsOnly(getCardType())
                && Integer.parseInt(getCardType()) == 3) {
            adEventTag = "game_room_app_ad";
        }
        return adEventTag;
    }
}
