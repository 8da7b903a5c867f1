/*
 * Parses one server ad object into plain fields. The constructor keeps the object, picks
 * dynamic_ad.data when that inner object exists and the top level otherwise, and hands the choice
 * to an extract method; both extract methods here run readCommon, which reads every key the same
 * way. Strings come from optString and numbers from optInt/optLong, so absent keys give empty
 * strings and zeros. setAdParamsModel, called later, copies the request's ad-from value into the
 * monitor params and, when unset, into adFrom.
 */
package com.ss.android.excitingvideo.model;

import android.text.TextUtils;

import com.ss.android.excitingvideo.utils.GsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad as the rewarded-video server sends it: the creative id, log extra, texts, landing page and
 * download fields. A dynamic (template) ad keeps its fields under dynamic_ad.data; subclasses read
 * their own fields in extractRawAdData / extractDynamicAdData.
 */
public class BaseAd {
    private long id;
    private String logExtra;
    private String title;
    private String avatarUrl;
    private String webUrl;
    private String webTitle;
    private String openUrl;
    private String source;
    private String type;
    private String packageName;
    private String appName;
    private String downloadUrl;
    private int downloadMode;
    private int autoOpen;
    /**
     * Not read from JSON; it is set through setAdFrom or filled in by setAdParamsModel.
     */
    private String adFrom;
    /**
     * Starts empty so the no-arg and null-JSON constructors still give a non-null list; readCommon
     * replaces it with a new list from stringList.
     */
    private List<String> clickTrackUrl = new ArrayList<>();
    private DownloadEvent downloadEvent;
    private String microAppUrl;
    private NativeSiteConfig nativeSiteConfig;
    private String nativeSiteAdInfo;
    private String appData;
    private String siteId;
    private WeChatMiniAppInfo weChatMiniAppInfo;
    private SdkAbTestParams sdkAbTestParams;
    private ExcitingAdParamsModel adParamsModel;
    /**
     * Fixed when the object is built, before any parsing, and never updated.
     */
    private final long lastTime = System.currentTimeMillis();
    /**
     * Created with the ad and final, so getMonitorParams never returns null.
     */
    private final MonitorParams monitorParams = new MonitorParams();
    private long adId;
    private String label;
    private String buttonText;
    private List<String> trackUrl = new ArrayList<>();
    private ImageInfo imageInfo;
    private AppPkgInfo appPkgInfo;
    private AppDownloadInfo appDownloadInfo;
    /** The JSON the ad was read from (subclasses built from another form set it themselves). */
    protected JSONObject mAdJsonObject;

    /**
     * Leaves every field at its default: id is 0, so isIdValid is false, and getAdData returns
     * null.
     */
    public BaseAd() {
    }

    public BaseAd(JSONObject jsonObject) {
        // A null object gives the same empty ad as the no-arg constructor.
        if (jsonObject == null) {
            return;
        }
        // The extract methods run from inside this constructor, so a subclass override runs before
        // that subclass's own field initializers. Those initializers then overwrite any
        // initialized field the override set.
        mAdJsonObject = jsonObject;
        JSONObject dynamicData = null;
        JSONObject dynamicAd = jsonObject.optJSONObject("dynamic_ad");
        if (dynamicAd != null) {
            // A dynamic_ad without a data object falls through to the top-level fields.
            dynamicData = dynamicAd.optJSONObject("data");
        }
        // Example: {"id":5,"dynamic_ad":{"data":{"id":7}}} gives id 7; the top-level id is
        // ignored.
        if (dynamicData != null) {
            extractDynamicAdData(dynamicData);
        } else {
            extractRawAdData(jsonObject);
        }
    }

    /** The fields of a plain ad. */
    public void extractRawAdData(JSONObject json) {
        readCommon(json);
    }

    /** The fields of a template ad (dynamic_ad.data); the same names as a plain ad. */
    public void extractDynamicAdData(JSONObject json) {
        readCommon(json);
    }

    private void readCommon(JSONObject json) {
        // id falls back to ad_id, and adId falls back to id. {"ad_id":9} gives both 9, {"id":3}
        // gives both 3, and {"id":3,"ad_id":9} gives id 3 and adId 9.
        id = json.optLong("id", json.optLong("ad_id"));
        adId = json.optLong("ad_id", id);
        label = json.optString("label");
        buttonText = json.optString("button_text");
        // Empty entries are dropped; see stringList.
        trackUrl = stringList(json.optJSONArray("track_url_list"));
        imageInfo = ImageInfo.fromJson(json.optJSONObject("image"));
        JSONObject pkg = json.optJSONObject("app_pkg_info");
        if (pkg != null) {
            // Gson binds the object from its JSON text. When the key is absent, the field keeps
            // whatever it held before (null on a new ad), unlike the optString fields, which are
            // always reassigned.
            appPkgInfo = GsonUtil.getGson().fromJson(pkg.toString(), AppPkgInfo.class);
        }
        JSONObject download = json.optJSONObject("app_download_info");
        if (download != null) {
            appDownloadInfo = GsonUtil.getGson().fromJson(download.toString(), AppDownloadInfo.class);
        }
        logExtra = json.optString("log_extra");
        title = json.optString("title");
        avatarUrl = json.optString("avatar_url");
        webUrl = json.optString("web_url");
        webTitle = json.optString("web_title");
        openUrl = json.optString("open_url");
        source = json.optString("source");
        type = json.optString("type");
        packageName = json.optString("package_name");
        appName = json.optString("app_name");
        downloadUrl = json.optString("download_url");
        // Absent or non-numeric values give 0.
        downloadMode = json.optInt("download_mode");
        autoOpen = json.optInt("auto_open");
        clickTrackUrl = stringList(json.optJSONArray("click_track_url_list"));
        microAppUrl = json.optString("micro_app_url");
        nativeSiteConfig = NativeSiteConfig.fromJson(json.optJSONObject("native_site_config"));
        nativeSiteAdInfo = json.optString("native_site_ad_info");
        appData = json.optString("app_data");
        siteId = json.optString("site_id");
        weChatMiniAppInfo = WeChatMiniAppInfo.fromJson(json.optJSONObject("wc_miniapp_info"));
        JSONObject abParams = json.optJSONObject("sdk_abtest_params");
        if (abParams != null) {
            sdkAbTestParams = GsonUtil.getGson().fromJson(abParams.toString(), SdkAbTestParams.class);
        }
        // Built only when download_event is an object; otherwise the field keeps its earlier
        // value.
        JSONObject event = json.optJSONObject("download_event");
        if (event != null) {
            downloadEvent = new DownloadEvent(event);
        }
    }

    /**
     * Builds a new list from a JSON array, skipping empty strings and converting other values to
     * text: ["a","",1] gives ["a","1"]. A null array gives an empty list, never null.
     */
    public static List<String> stringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String s = array.optString(i);
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    /** An ad the server really sent has a positive creative id. */
    public boolean isIdValid() {
        // A missing id reads as 0 and so is invalid, as is any negative id.
        return id > 0;
    }

    /**
     * Only the id check here; subclasses can override it to add their own.
     */
    public boolean isValid() {
        return isIdValid();
    }

    public boolean isDownload() {
        // Either test is enough. Type web with a non-empty download_url counts as a download ad,
        // while isWeb is also true.
        return "app".equals(type) || !TextUtils.isEmpty(downloadUrl);
    }

    /** When the ad was received; the cache drops it after the cache time. */
    public long getLastTime() {
        return lastTime;
    }

    public long getId() { return id; }
    /** The ad (plan) id; a plain ad without one uses its creative id. */
    public long getAdId() { return adId; }
    /**
     * Null after the no-arg constructor or a null argument; otherwise the whole top-level object,
     * dynamic_ad included.
     */
    public JSONObject getAdData() { return mAdJsonObject; }
    public String getLabel() { return label; }
    public String getButtonText() { return buttonText; }
    public List<String> getTrackUrl() { return trackUrl; }
    public ImageInfo getImageInfo() { return imageInfo; }
    public AppPkgInfo getAppPkgInfo() { return appPkgInfo; }
    public AppDownloadInfo getAppDownloadInfo() { return appDownloadInfo; }
    /**
     * The type checks are exact, case-sensitive matches; an ad with no type string, as after the
     * no-arg constructor, matches none of them.
     */
    public boolean isWeb() { return "web".equals(type); }
    public boolean isForm() { return "form".equals(type); }
    public boolean isCounsel() { return "counsel".equals(type); }
    public boolean isAction() { return "action".equals(type); }
    public void setId(long id) { this.id = id; }
    public String getLogExtra() { return logExtra; }
    public void setLogExtra(String logExtra) { this.logExtra = logExtra; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getWebUrl() { return webUrl; }
    public void setWebUrl(String webUrl) { this.webUrl = webUrl; }
    public String getWebTitle() { return webTitle; }
    public void setWebTitle(String webTitle) { this.webTitle = webTitle; }
    public String getOpenUrl() { return openUrl; }
    public void setOpenUrl(String openUrl) { this.openUrl = openUrl; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public int getDownloadMode() { return downloadMode; }
    public void setDownloadMode(int downloadMode) { this.downloadMode = downloadMode; }
    public int getAutoOpen() { return autoOpen; }
    public void setAutoOpen(int autoOpen) { this.autoOpen = autoOpen; }
    public String getAdFrom() { return adFrom; }
    public void setAdFrom(String adFrom) { this.adFrom = adFrom; }
    public List<String> getClickTrackUrl() { return clickTrackUrl; }
    public String getMicroAppUrl() { return microAppUrl; }
    public NativeSiteConfig getNativeSiteConfig() { return nativeSiteConfig; }
    public String getNativeSiteAdInfo() { return nativeSiteAdInfo; }
    public String getAppData() { return appData; }
    public String getSiteId() { return siteId; }
    public WeChatMiniAppInfo getWeChatMiniAppInfo() { return weChatMiniAppInfo; }
    public DownloadEvent getDownloadEvent() { return downloadEvent; }
    public SdkAbTestParams getSdkAbTestParams() { return sdkAbTestParams; }
    public void setDownloadEvent(DownloadEvent downloadEvent) { this.downloadEvent = downloadEvent; }
    public ExcitingAdParamsModel getAdParamsModel() { return adParamsModel; }
    /**
     * The monitor params always take the model's ad-from value, but adFrom takes it only while
     * still empty, so an earlier setAdFrom wins. A null model is stored and changes nothing else.
     */
    public void setAdParamsModel(ExcitingAdParamsModel adParamsModel) {
        this.adParamsModel = adParamsModel;
        if (adParamsModel != null) {
            monitorParams.setAdFrom(adParamsModel.getAdFrom());
            if (TextUtils.isEmpty(adFrom)) {
                adFrom = adParamsModel.getAdFrom();
            }
        }
    }

    /** What the monitor records about this ad's show. */
    public MonitorParams getMonitorParams() { return monitorParams; }
}
