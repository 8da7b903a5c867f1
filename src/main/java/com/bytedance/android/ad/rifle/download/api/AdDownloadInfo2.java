/*
 * Holds the description of a downloadable app, often an ad, and turns it into the three objects
 * the download library takes: an AdDownloadModel, an AdDownloadController and an
 * AdDownloadEventConfig. parseJson, left to subclasses, parses the incoming JSON. This class has
 * no setters, so the protected fields are filled from outside it and read back through getters,
 * some of which normalize values. buildEventConfig hands the instance to EventConfigFactory, which
 * reads the item tag, refer, scene and package info back from it.
 */
package com.bytedance.android.ad.rifle.download.api;

import android.text.TextUtils;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public abstract class AdDownloadInfo2 {

    /**
     * Picks ad or basic event configs in buildEventConfig and is copied into the model; false
     * until set.
     */
    protected boolean ad = false;
    protected boolean enableClickEvent;
    protected String modelId;
    protected long adId;
    protected String tag;
    protected String logExtra;
    protected String packageName;
    protected String appName;
    protected String downloadUrl;
    protected String openUrl;
    protected JSONObject extra;
    protected boolean enableMultipleDownload;
    protected String itemTag;
    protected String refer;
    protected String extValue;
    protected String scene;
    protected String source;
    protected int downloadMode;
    protected int linkMode;
    /**
     * Only the value 1 turns on ignore-intercept in the built model; 0 or any other value leaves
     * it off.
     */
    protected int ignoreIntercept;
    protected String webUrl;
    protected String webTitle;
    protected String quickAppUrl;
    protected String quickAppName;
    protected String appIcon;
    protected String deepLinkOpenUrl;
    protected String iconName;
    protected String versionName;
    protected int versionCode;
    /**
     * As with ignoreIntercept, only 1 makes EventConfigFactory set hasShowPkgInfo.
     */
    protected int showPkgInfo;
    protected String appPkgInfo;
    protected boolean complianceDialogDisabled;
    protected boolean complianceEnabled;
    protected boolean enableV3Event;
    protected boolean enableNoCharge;
    /**
     * getDownloadScene reports -1 as 1; for ads, scene 1 selects the detail event config.
     */
    protected int downloadScene;
    protected String complianceData;

    /**
     * Starts as an empty list, and the getter returns this same list, so callers that change it
     * change this object's list.
     */
    protected List<String> clickTrackUrls = new LinkedList<>();

    public int getIgnoreIntercept() {
        return ignoreIntercept;
    }

    public int getShowPkgInfo() {
        return showPkgInfo;
    }

    public String getAppPkgInfo() {
        return appPkgInfo;
    }

    public String getModelId() {
        return modelId;
    }

    public String getTag() {
        return tag;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public boolean isAd() {
        return ad;
    }

    /**
     * Null and empty both come back as "", so the built model never gets a null log extra from
     * here.
     */
    public String getLogExtra() {
        if (TextUtils.isEmpty(logExtra)) {
            return "";
        }
        return logExtra;
    }

    public boolean isEnableMultipleDownload() {
        return enableMultipleDownload;
    }

    public String getItemTag() {
        return itemTag;
    }

    public String getRefer() {
        return refer;
    }

    public String getExtValue() {
        return extValue;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public String getDeepLinkOpenUrl() {
        return deepLinkOpenUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public boolean isComplianceEnabled() {
        return complianceEnabled;
    }

    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    public boolean isEnableNoCharge() {
        return enableNoCharge;
    }

    /**
     * Maps -1 to 1; every other value, 0 included, passes through unchanged, e.g. 2 stays 2.
     */
    public int getDownloadScene() {
        return this.downloadScene == -1 ? 1 : this.downloadScene;
    }

    public String getComplianceData() {
        return complianceData;
    }

    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    public String getScene() {
        return scene;
    }

    public List<String> getClickTrackUrls() {
        return clickTrackUrls;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    /**
     * Private; its only use is as the third argument of the DeepLink built in buildDownloadModel.
     */
    private String getWebTitle() {
        return this.webTitle;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public boolean isComplianceDialogDisabled() {
        return complianceDialogDisabled;
    }

    public long getAdId() {
        return adId;
    }

    /**
     * Compliance data and the quick-app open URL are read straight from fields, and everything
     * else goes through the getters. A "game_room" tag switches the model type from 0 to 2 and
     * takes the version name from the download URL instead of versionName.
     */
    public AdDownloadModel buildDownloadModel() {
        long modelId = -1;
        try {
            // modelId 不是数字时保留 -1
            Long.valueOf(getModelId());
            // A null or non-numeric extValue also throws, so the extra value is the parsed
            // extValue only when both strings are numeric. For example, modelId "12" with extValue
            // "34" gives 34.
            modelId = Long.valueOf(getExtValue());
        } catch (Exception ignored) {
        }

        final boolean gameTag = "game_room".equals(getTag());
        return new AdDownloadModel.Builder()
                .setIsAd(isAd())
                .setId(getAdId())
                .setComplianceData(complianceData)
                .setClickTrackUrl(getClickTrackUrls())
                .setModelType(gameTag ? 2 : 0)
                .setLogExtra(getLogExtra())
                .setDownloadUrl(getDownloadUrl())
                .setPackageName(getPackageName())
                .setAppName(getAppName())
                .setAppIcon(getAppIcon())
                .setExtra(getExtra())
                .setExtraValue(modelId)
                .setQuickAppModel(new QuickAppModel.Builder().setOpenUrl(openUrl).build())
                .setDeepLink(new DeepLink(getDeepLinkOpenUrl(), getWebUrl(), getWebTitle()))
                .setVersionCode(getVersionCode())
                .setComplianceData(getComplianceData())
                .setIgnoreIntercept(getIgnoreIntercept() == 1)
                .setVersionName(gameTag ? extractVersionName(getDownloadUrl()) : getVersionName())
                .build();
    }

    /**
     * The back dialog is always enabled, and the compliance dialog is shown unless
     * complianceDialogDisabled is set.
     */
    public AdDownloadController buildDownloadController() {
        return new AdDownloadController.Builder()
                .setLinkMode(getLinkMode())
                .setDownloadMode(getDownloadMode())
                .setIsEnableBackDialog(true)
                .setIsEnableMultipleDownload(isEnableMultipleDownload())
                .setEnableShowComplianceDialog(!isComplianceDialogDisabled())
                .build();
    }

    /**
     * Non-ads always get the basic config. Ads with scene 1, which includes a stored -1, get the
     * detail labels, and any other scene gets the default ones.
     */
    public AdDownloadEventConfig buildEventConfig() {
        if (isAd()) {
            if (getDownloadScene() == 1) {
                return EventConfigFactory.buildDetailEventConfig(this);
            } else {
                return EventConfigFactory.buildDefaultEventConfig(this);
            }
        }
        return EventConfigFactory.buildBasicEventConfig(this);
    }

    /**
     * 从下载链接中截取版本号
     */
    private static String extractVersionName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final int slashIndex = url.lastIndexOf("/");
        final int lineIndex = url.lastIndexOf('-');
        final int apkIndex = url.lastIndexOf(".apk");
        final int length = url.length();
        // The hyphen must sit inside the last path segment and before the last ".apk". For
        // "a/b/game-1.2.3.apk" the slash is at 3, the hyphen at 8 and ".apk" at 14, giving
        // "1.2.3". For "a/b-1/game.apk" the hyphen comes before the last slash, so the result is
        // null.
        if (lineIndex > 0 && slashIndex < lineIndex && lineIndex < apkIndex && apkIndex < length) {
            return url.substring(lineIndex + 1, apkIndex);
        } else {
            return null;
        }
    }

    /**
     * 解析传入的 JSON 数据
     */
    public abstract void parseJson(JSONObject obj);

    /**
     * Lets an object return an AdDownloadInfo2 through getModel.
     */
    public interface ModelHolder {
        AdDownloadInfo2 getModel();
    }
}
