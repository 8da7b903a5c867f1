// Stand-in for the in-house splash ad SDK's splash ad model (com.ss.android.ad.splash.core.model.SplashAd):
// the SDK's splash ad as handed between its interaction callbacks, the resource downloader and the current-ad
// holder. No splash server serves one here; the fields hold what the SDK parsed into them.
package com.ss.android.ad.splash.core.model;

import android.os.Bundle;

import com.ss.android.ad.splashapi.SplashAdInfo;
import com.ss.android.ad.splashapi.core.model.SplashAdClickArea;
import com.ss.android.ad.splashapi.origin.ISplashAdModel;

import java.util.ArrayList;
import java.util.List;

public class SplashAd implements ISplashAdModel {
    protected long id;
    protected String logExtra;
    protected int splashShowType;
    protected long fetchTime;
    /** 0 unknown, 1 real-time, 2 preloaded. */
    protected int splashAdLoadType;
    /** 2 for a video ad. */
    protected int splashType;
    /** 0 image, 1 video ... (resource type 0 is an image). */
    protected int resourceType;
    protected int imageMode;
    protected boolean isOriginSplashAd;
    protected boolean isReadingOriginType;
    protected boolean isEmbeddedSplashAd;
    protected boolean isOpenAddFansType;
    /** 3 when the add-fans button shows. */
    protected int clickBtnShow;
    protected String openUrl;
    protected String webUrl;
    protected String webTitle;
    protected String appOpenUrl;
    protected String microAppOpenUrl;
    protected String wechatMicroUrl;
    protected String bdsRoomLocalPath;
    protected String videoDiskCachePath;
    protected final List<String> clickTrackUrlList = new ArrayList<>();
    protected SplashAdVideoInfo splashVideoInfo;
    protected SplashAdLabelInfo adLabelInfo;
    protected SplashAdClickArea splashAdClickArea;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getSplashAdId() {
        return id == 0 ? "" : String.valueOf(id);
    }

    @Override
    public String getVideoDiskCachePath() {
        return videoDiskCachePath;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    /** When the ad may show: SplashAdConstants.SHOW_TYPE_NO_LIMIT / COLD_SCENE / HOT_SCENE. */
    public int getSplashShowType() {
        return splashShowType;
    }

    @Override
    public long getFetchTime() {
        return fetchTime;
    }

    @Override
    public int getSplashAdLoadType() {
        return splashAdLoadType;
    }

    @Override
    public int getSplashType() {
        return splashType;
    }

    public boolean isResourceImageType() {
        return resourceType == 0;
    }

    public int getImageMode() {
        return imageMode;
    }

    @Override
    public boolean getIsOriginSplashAd() {
        return isOriginSplashAd;
    }

    @Override
    public boolean isReadingOriginType() {
        return isReadingOriginType;
    }

    @Override
    public boolean isEmbeddedSplashAd() {
        return isEmbeddedSplashAd;
    }

    public boolean isOpenAddFansType() {
        return isOpenAddFansType;
    }

    public int getClickBtnShow() {
        return clickBtnShow;
    }

    @Override
    public String getOpenUrl() {
        return openUrl;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public String getWebTitle() {
        return webTitle;
    }

    public String getAppOpenUrl() {
        return appOpenUrl;
    }

    public String getMicroAppOpenUrl() {
        return microAppOpenUrl;
    }

    public String getWechatMicroUrl() {
        return wechatMicroUrl;
    }

    public String getBDSRoomLocalPath() {
        return bdsRoomLocalPath;
    }

    @Override
    public List<String> getClickTrackUrlList() {
        return clickTrackUrlList;
    }

    public SplashAdVideoInfo getSplashVideoInfo() {
        return splashVideoInfo;
    }

    public SplashAdLabelInfo getAdLabelInfo() {
        return adLabelInfo;
    }

    @Override
    public SplashAdClickArea getSplashAdClickArea() {
        return splashAdClickArea;
    }

    /** What the host gets on a click of a video ad: the ad's id, log extra and title. */
    public SplashAdInfo generateSplashAdInfo(Bundle extraData) {
        return generateSplashAdInfo(webTitle, extraData);
    }

    /** What the host gets on a click: the ad's id, log extra, the given page title and extras. */
    public SplashAdInfo generateSplashAdInfo(String title, Bundle extraData) {
        return new SplashAdInfo.SplashAdInfoBuilder()
                .setAdId(id)
                .setLogExtra(logExtra)
                .setWebTitle(title)
                .setExtraData(extraData)
                .createSplashAdInfo();
    }
}
