/*
 * Handles what happens to a splash ad on screen: skip, timeout, error, image or video clicks, and
 * shake-ad actions. For each it reports analytics events through the event-log, monitor and track
 * singletons, then tells the host's SplashAdActionListener what happened. The mAdEnded flag is
 * shared state. onEndDisplayingAd sets it, and it makes later onSkip, onTimeOut and onError calls
 * do nothing until resetStatus clears it. setAdShowTime should be called before the ad is shown,
 * because every reported duration is the current time minus mAdStartTime. A click builds a
 * SplashAdUrlInfo from the ad's links, or from a jump-url override, and goes on only when at least
 * one link is non-empty.
 */
package com.ss.android.ad.splash.core;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.ad.splash.core.eventlog.SplashAdEventLogManager;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.core.track.BDASplashTrackManager;
import com.ss.android.ad.splash.monitor.SplashAdMonitor;
import com.ss.android.ad.splash.monitor.SplashAdMonitorEventManager;
import com.ss.android.ad.splash.utils.Logger;
import com.ss.android.ad.splash.utils.SplashAdUtils;
import com.ss.android.ad.splash.utils.StringUtils;
import com.ss.android.ad.splashapi.ISplashShakeAdActionListener;
import com.ss.android.ad.splashapi.SplashAdActionListener;
import com.ss.android.ad.splashapi.SplashAdInfo;
import com.ss.android.ad.splashapi.core.ISplashAdEndExtras;
import com.ss.android.ad.splashapi.core.model.SplashAdClickConfig;
import com.ss.android.ad.splashapi.core.model.SplashAdClickInfo;
import com.ss.android.ad.splashapi.core.model.SplashAdJumpUrlInfo;
import com.ss.android.ad.splashapi.core.model.SplashAdUrlInfo;
import com.ss.android.ad.splashapi.origin.ISplashAdModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SplashAd / SplashVideoAd respond to the user interaction
 */
public class SplashAdInteractionImpl implements SplashAdInteraction {
    /**
     * Nullable listener for shake ads. Every ending path checks it for null before calling
     * enableBack, so a plain splash ad without shake support works unchanged.
     */
    private ISplashShakeAdActionListener mShakeAdActionListener;
    private SplashAdActionListener mActionListener;
    private View mSplashView;
    /**
     * Set only by onEndDisplayingAd and cleared only by resetStatus. It is volatile so that a
     * write made on one thread is seen by the guards in onSkip, onTimeOut, onError and
     * onImageAdClick on another.
     */
    private volatile boolean mAdEnded = false;
    /**
     * Stays 0 until setAdShowTime is called. Durations are computed as now minus this value, so
     * with 0 they equal the epoch time in milliseconds; onSkip adds its duration field only when
     * this is non-zero.
     */
    private long mAdStartTime = 0;

    /**
     * Set by onSplashRealShow and cleared by resetStatus; monitorAttachToClick reports it as 1 or
     * 0.
     */
    private boolean hasRealShown = false;

    public SplashAdInteractionImpl(@NonNull final View view, @NonNull final SplashAdActionListener listener,
                                   @Nullable ISplashShakeAdActionListener shakeAdActionListener) {
        mSplashView = view;
        mActionListener = listener;
        mShakeAdActionListener = shakeAdActionListener;
    }

    /**
     * Without an explicit flag the skip counts as automatic, so this overload also calls
     * onSplashAdEnd on the host listener.
     */
    @Override
    public void onSkip(@NonNull SplashAd ad,@Nullable ISplashAdEndExtras extras) {
        onSkip(ad, true, extras);
    }

    @Override
    public void onSkip(@NonNull SplashAd ad, boolean isAutoSkip ,@Nullable ISplashAdEndExtras extras) {
        // An ad that has already ended returns here, so a second skip after a timeout, error or
        // click logs no duplicate skip event.
        if (mAdEnded) {
            return;
        }

        // If building either JSON object throws, eventExtra becomes null and the skip event is
        // still sent, just with no extras.
        JSONObject eventExtra = new JSONObject();
        JSONObject adExtraData = new JSONObject();
        try {
            adExtraData.putOpt("load_type", ad.getSplashAdLoadType());
            adExtraData.putOpt("is_topview", SplashAdUtils.isOriginSplashAd(ad) ? "1" : "0");
            // Example: start time 1000 and now 4500 give 3500 ms. The value is computed even when
            // the start time is unknown, because image ads use it as show_time below.
            final long duration = System.currentTimeMillis() - mAdStartTime;
            // Reported as duration only for splash type 2 when a real start time was set.
            if (mAdStartTime != 0 && ad.getSplashType() == 2) {
                adExtraData.putOpt("duration", duration);
            }
            adExtraData.putOpt("is_topview", ad.getIsOriginSplashAd() ? "1" : "0");
            if (ad.isReadingOriginType()) {
                adExtraData.putOpt("section", "splash");
            }
            // Click coordinates are copied only when extras exist and carry a point; otherwise the
            // fields are left out.
            if(extras != null && extras.getClickAdAreaPoint() != null) {
                Point point = extras.getClickAdAreaPoint();
                adExtraData.putOpt("click_x", point.x);
                adExtraData.putOpt("click_y", point.y);
            }
            // Embedded ads are flagged as non-blocking and record whether this skip was automatic
            // (1) or not (0).
            if (ad.isEmbeddedSplashAd()) {
                adExtraData.putOpt("non_blocking", 1);
                adExtraData.putOpt("is_automatic", isAutoSkip ? 1 : 0);
            }
            addSkipLocalParams(adExtraData, ad);
            eventExtra.putOpt("ad_extra_data", adExtraData);
            if (ad.isResourceImageType()) {
                eventExtra.putOpt("show_time", duration);
            }
            if (!StringUtils.isEmpty(ad.getLogExtra())) {
                eventExtra.putOpt("log_extra", ad.getLogExtra());
            }
            // A skip action of 1 is reported with the refer value slide_up; other actions add no
            // refer.
            if (extras != null && extras.getSkipAction() == 1) {
                eventExtra.putOpt("refer","slide_up");
            }
            eventExtra.putOpt("is_ad_event", "1");
            eventExtra.put("ad_fetch_time",ad.getFetchTime());
        } catch (Exception exception) {
            eventExtra = null;
        }
        SplashAdEventLogManager.getInstance().onEvent(
                ad.getId(),
                "splash_ad",
                "skip",
                eventExtra);

        // Records the show time before the display is ended and the view is removed.
        SplashAdMonitorEventManager.getInstance().monitorSplashAdShowTime();

        // 结束开屏
        onEndDisplayingAd();

        if (mShakeAdActionListener != null) {
            mShakeAdActionListener.enableBack();
        }

        // A non-automatic skip still logs the event and ends the display, but this method does not
        // call onSplashAdEnd for it.
        if(isAutoSkip) {
            mActionListener.onSplashAdEnd(mSplashView,extras);
        }
    }

    /**
     * Maps the label's position index to a button location: 5 gives middle, 6 gives bottom_right.
     * Any other index, or no label info, adds nothing.
     */
    private void addSkipLocalParams(JSONObject adExtraData, SplashAd ad) throws JSONException {
        if (ad.getAdLabelInfo() != null) {
            // 跳过按钮上报
            int index = ad.getAdLabelInfo().getPositionIndex();
            if (index == 5) {
                adExtraData.putOpt("button_location", "middle");
            } else if (index == 6) {
                adExtraData.putOpt("button_location", "bottom_right");
            }
        }
    }

    /**
     * A timeout first sends show_over, which sendShowOverEvent filters to non-topview image ads.
     * It then ends the display and hands the host end extras built from getSkipAction.
     */
    @Override
    public void onTimeOut(@NonNull SplashAd ad) {
        if (mAdEnded) {
            return;
        }

        sendShowOverEvent(ad);

        onEndDisplayingAd();
        SplashAdMonitorEventManager.getInstance().monitorSplashAdShowTime();
        mActionListener.onSplashAdEnd(mSplashView, new SplashAdEndExtras(getSkipAction(ad),false, ad.getBDSRoomLocalPath()));

        if (mShakeAdActionListener != null) {
            mShakeAdActionListener.enableBack();
        }
    }

    @Override
    public void sendShowOverEvent(SplashAd ad) {
        sendShowOverEvent(ad,0);
    }

    @Override
    public void sendShowOverEvent(SplashAd ad,int order) {
        // only non-topview image ads report show_over
        if (ad.getIsOriginSplashAd() || !ad.isResourceImageType()) {
            return;
        }

        HashMap<String, Object> sendParams = new HashMap<>();
        HashMap<String, Object> extraParams = new HashMap<>();

        // A status of -1 omits awemelaunch. Status 1 is reported as 1 and any other value as 2;
        // for example, status 0 gives 2.
        if(GlobalInfo.getAppStartReportStatus() != -1) {
            extraParams.put("awemelaunch",(GlobalInfo.getAppStartReportStatus() == 1 ? 1 : 2));
        }

        extraParams.put("show_type", "not_real_time");

        if(ad.isEmbeddedSplashAd()) {
            // show_order is sent only for embedded ads with a positive order.
            if(order > 0) {
                extraParams.put("show_order",order);
            }
        }

        // Measured from mAdStartTime, so it is only meaningful after setAdShowTime.
        sendParams.put("duration", System.currentTimeMillis() - mAdStartTime);
        sendParams.put("is_ad_event", "1");
        if (!TextUtils.isEmpty(ad.getLogExtra())) {
            sendParams.put("log_extra", ad.getLogExtra());
        }
        sendParams.put("ad_fetch_time",ad.getFetchTime());

        SplashAdEventLogManager.getInstance().sendSplashEvent(ad,0L, "show_over", sendParams, extraParams);
    }

    /**
     * Ends the display and notifies the host with null extras. Unlike skip and timeout, no
     * analytics event is logged.
     */
    @Override
    public void onError() {
        if (mAdEnded) {
            return;
        }
        onEndDisplayingAd();
        SplashAdMonitorEventManager.getInstance().monitorSplashAdShowTime();
        mActionListener.onSplashAdEnd(mSplashView, null);

        if (mShakeAdActionListener != null) {
            mShakeAdActionListener.enableBack();
        }
    }

    /**
     * Clears both flags so the instance can handle another ad. mAdStartTime is not reset, so
     * setAdShowTime must be called again.
     */
    @Override
    public void resetStatus() {
        mAdEnded = false;
        hasRealShown = false;
    }

    @Override
    public void setAdShowTime(long adStartTime) {
        mAdStartTime = adStartTime;
    }

    @Override
    public boolean onImageAdClick(@NonNull SplashAd ad, @NonNull SplashAdClickConfig clickConfig) {

        // A click after the ad has ended is refused only when the isEnableReturnOnClick setting is
        // on; with it off, the click goes ahead.
        if (mAdEnded && GlobalInfo.getSplashAdSettings().isEnableReturnOnClick()) {
            Logger.d("SplashAdSdk", "mAdEnded");
            return false;
        }

        Logger.d("SplashAdSdk", "onImageAdClick");

        // The attach-to-click monitor runs before the URL check, so it is recorded even for clicks
        // that later return false.
        monitorAttachToClick(ad);

        SplashAdClickInfo splashAdClickInfo = null;

        String webTitle = ad.getWebTitle();
        String appOpenUrl = ad.getAppOpenUrl();
        String openUrl = ad.getOpenUrl();
        String microAppOpenUrl = ad.getMicroAppOpenUrl();
        String wechatMicroUrl = ad.getWechatMicroUrl();
        String web_url = ad.getWebUrl();

        // add-fans click
        if (ad.getClickBtnShow() == 3 && clickConfig.getClickAdArea() == 1) {
            splashAdClickInfo = new SplashAdClickInfo.SplashAdClickBuilder()
                    .setClickAdAddFans(ad.isOpenAddFansType()).build();
        }
        // The extra click event is sent before the URL check, so it goes out even when the click
        // ends up unhandled.
        if (clickConfig.isSendClickExtraEvent()) {
            sendAdClickExtraEvent(ad, clickConfig.getClickExtraEventLabel());
        }

        // A jump-url override replaces openUrl, microAppOpenUrl and webUrl, even with empty
        // values, and clears the WeChat mini-program URL. The app open URL is kept, and the web
        // title is replaced only when the override's title is non-empty.
        if(clickConfig.getJumpUrlInfo() != null) {

            SplashAdJumpUrlInfo splashAdJumpUrlInfo = clickConfig.getJumpUrlInfo();
            if(!TextUtils.isEmpty(splashAdJumpUrlInfo.getWebTitle())) {
                webTitle = splashAdJumpUrlInfo.getWebTitle();
            }

            openUrl = splashAdJumpUrlInfo.getOpenUrl();
            microAppOpenUrl = splashAdJumpUrlInfo.getMpUrl();
            web_url = splashAdJumpUrlInfo.getWebUrl();
            wechatMicroUrl = "";
        }

        final SplashAdUrlInfo urlInfo = constructSplashAdUrlEntities(appOpenUrl, openUrl,
                microAppOpenUrl, wechatMicroUrl, web_url);
        // When no link is usable the method returns false without notifying the host, logging a
        // click or ending the display.
        if (urlInfo.isNotEmpty()) {
            final SplashAdInfo splashAdInfo = ad.generateSplashAdInfo(webTitle, null);
            urlInfo.setClickArea(clickConfig.getClickAdArea());
            splashAdInfo.setSplashAdUrlInfo(urlInfo);
            splashAdInfo.setSplashAdClickInfo(splashAdClickInfo);
            splashAdInfo.setClickType(clickConfig.getClickType());

            // The host is told about the click before the click event is logged and before the
            // view is removed.
            mActionListener.onSplashAdClick(mSplashView, splashAdInfo);

            if (clickConfig.shouldSendClickEvent()) {
                sendSplashAdClickEvent(ad, clickConfig);
            }

            // Ending here sets mAdEnded, so a later timeout or skip does nothing.
            onEndDisplayingAd();

            if (mShakeAdActionListener != null) {
                mShakeAdActionListener.enableBack();
            }

            return true;
        } else {
            return false;
        }
    }


    /**
     * Unlike onImageAdClick, an ended ad is only logged here and never blocks the click. There is
     * no jump-url override and no add-fans click info, and the click event comes from
     * sendSplashVideoAdClickEvent.
     */
    @Override
    @Deprecated
    public boolean onVideoAdClick(@NonNull SplashAd ad, @NonNull SplashAdClickConfig clickConfig) {

        if (mAdEnded) {
            Logger.d("SplashAdSdk", "mAdEnded");
        }

        Logger.d("SplashAdSdk", "onVideoAdClick");

        monitorAttachToClick(ad);

        if (clickConfig.isSendClickExtraEvent()) {
            sendAdClickExtraEvent(ad, clickConfig.getClickExtraEventLabel());
        }

        final String appOpenUrl = ad.getAppOpenUrl();
        final String openUrl = ad.getOpenUrl();
        final String microAppOpenUrl = ad.getMicroAppOpenUrl();
        final String wechatMicroUrl = ad.getWechatMicroUrl();
        final String webUrl = ad.getWebUrl();

        final SplashAdUrlInfo urlInfo = constructSplashAdUrlEntities(appOpenUrl, openUrl, microAppOpenUrl,
                wechatMicroUrl, webUrl);
        if (urlInfo.isNotEmpty()) {
            final SplashAdInfo splashAdInfo = ad.generateSplashAdInfo(null); // 视频开屏
            urlInfo.setClickArea(clickConfig.getClickAdArea());
            splashAdInfo.setSplashAdUrlInfo(urlInfo);
            splashAdInfo.setClickType(clickConfig.getClickType());

            mActionListener.onSplashAdClick(mSplashView, splashAdInfo);

            if (clickConfig.shouldSendClickEvent()) {
                sendSplashVideoAdClickEvent(ad, clickConfig);
            }

            onEndDisplayingAd();

            if (mShakeAdActionListener != null) {
                mShakeAdActionListener.enableBack();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does something only when a shake listener exists; otherwise it returns false. It returns the
     * listener's showWebview result, and when the ad has no usable link it takes the timeout path
     * and returns false.
     */
    @Override
    public boolean loadWebView(@NonNull SplashAd ad) {
        if (mShakeAdActionListener != null) {
            String appOpenUrl = ad.getAppOpenUrl();
            final String openUrl = ad.getOpenUrl();
            final String microAppOpenUrl = ad.getMicroAppOpenUrl();
            final String wechatMicroUrl = ad.getWechatMicroUrl();
            final String webUrl = ad.getWebUrl();

            final SplashAdUrlInfo urlInfo = constructSplashAdUrlEntities(appOpenUrl, openUrl, microAppOpenUrl,
                    wechatMicroUrl, webUrl);
            if (urlInfo.isNotEmpty()) {
                final SplashAdInfo splashAdInfo = ad.generateSplashAdInfo(null);
                splashAdInfo.setSplashAdUrlInfo(urlInfo);
                return mShakeAdActionListener.showWebview(mSplashView, splashAdInfo);
            } else {
                onTimeOut(ad);
            }
        }
        return false;
    }

    /**
     * Ends the display after the compliance click but does not call onSplashAdEnd; with no shake
     * listener nothing happens at all.
     */
    @Override
    public void onShakeAdSettingClick() {
        if (mShakeAdActionListener != null) {
            mShakeAdActionListener.onShakeAdComplianceClick();
            // Shaking effects end.
            onEndDisplayingAd();
        }
    }

    @Override
    public void enableBack() {
        if (mShakeAdActionListener != null) {
            mShakeAdActionListener.enableBack();
        }
    }

    /**
     * Marks that the ad was actually shown; monitorAttachToClick reports this flag.
     */
    @Override
    public void onSplashRealShow() {
        hasRealShown = true;
    }

    /**
     * Wraps each raw link string into a URL entity through SplashAdUtils. The WeChat mini-program
     * link uses its own helper.
     */
    private SplashAdUrlInfo constructSplashAdUrlEntities(String appOpenUrl, String openUrl,
                                                         String microAppOpenUrl, String wechatMicroUrl,
                                                         String webUrl) {

        return new SplashAdUrlInfo.SplashAdUrlInfoBuilder()
                .setAppOpenUrl(SplashAdUtils.getUrlEntity(appOpenUrl))
                .setOpenUrl(SplashAdUtils.getUrlEntity(openUrl))
                .setMicroAppOpenUrl(SplashAdUtils.getUrlEntity(microAppOpenUrl))
                .setWechatMicroUrl(SplashAdUtils.getWechatMicroUrlEntity(wechatMicroUrl))
                .setWebUrl(SplashAdUtils.getUrlEntity(webUrl))
                .build();
    }

    /**
     * When the config already has an ad-extra JSON object, the fields below are written into that
     * same object. Any exception stops further filling, and the partly filled event is still sent
     * with the click track URLs.
     */
    @Override
    public void sendSplashAdClickEvent(@NonNull final ISplashAdModel ad, @NonNull final SplashAdClickConfig splashAdConfig) {
        JSONObject extraEventInfo = new JSONObject();
        try {
            final Point clickAdAreaPoint = splashAdConfig.getClickAdAreaPoint();
            JSONObject adExtraData = splashAdConfig.getAdExtraData();
            if (adExtraData == null) {
                adExtraData = new JSONObject();
            }
            if(GlobalInfo.getSplashAdSettings().isEnableClickExtraTag()) {
                adExtraData.putOpt("click_banner_area",(splashAdConfig.getIsFromNonBannerAreaClick() ? 0 : 1));
            }
            adExtraData.putOpt("load_type", ad.getSplashAdLoadType());
            // The model is cast to SplashAd. If the cast fails, the exception is caught and the
            // fields after this line are not added.
            adExtraData.putOpt("is_topview", SplashAdUtils.isOriginSplashAd((SplashAd) ad) ? "1" : "0");
            adExtraData.putOpt("fake_click_check", splashAdConfig.getFakeClickCheck());
            adExtraData.putOpt("click_x", clickAdAreaPoint.x);
            adExtraData.putOpt("click_y", clickAdAreaPoint.y);
            // Index 0 holds the screen width and index 1 the height.
            final int[] screenSize = SplashAdUtils.getScreenSize();
            adExtraData.putOpt("screen_width", screenSize[0]);
            adExtraData.putOpt("screen_height", screenSize[1]);
            // Click type 3 is reported as a slide-up trigger.
            if (splashAdConfig.getClickType() == 3) {
                adExtraData.putOpt("trigger_method", "slide_up");
            }
            if(ad.isEmbeddedSplashAd()) {
                adExtraData.putOpt("non_blocking", 1);
            }

            //ad_extra_data
            extraEventInfo.putOpt("ad_extra_data", adExtraData);
            // area is 1 when the click area is negative and 0 otherwise; for example, -1 gives 1
            // and 2 gives 0.
            extraEventInfo.putOpt("area", splashAdConfig.getClickAdArea() < 0 ? 1 : 0);
            extraEventInfo.putOpt("log_extra", ad.getLogExtra());
            extraEventInfo.putOpt("is_ad_event", "1");
            // Time since setAdShowTime, in milliseconds.
            extraEventInfo.putOpt("show_time", System.currentTimeMillis() - mAdStartTime);
            extraEventInfo.put("ad_fetch_time",ad.getFetchTime());
            if (!StringUtils.isEmpty(splashAdConfig.getClickRefer())) {
                extraEventInfo.put("refer", splashAdConfig.getClickRefer());
            }
        } catch (Exception exception) {
            // keep whatever was filled in before the failure
        }

        // send track event
        SplashAdEventLogManager.getInstance().onEvent(ad.getId(), "splash_ad",
                "click", extraEventInfo);

        // send track url
        BDASplashTrackManager.inst().onC2SClick(null, ad.getId(), ad.getClickTrackUrlList(), ad.getLogExtra(), true, -1L, null);
    }

    /**
     * Sends a second click event whose name is the config's label. If JSON fails it sends null
     * extras instead of partial ones.
     */
    private void sendAdClickExtraEvent(@NonNull final SplashAd ad, @NonNull final String clickExtraEventLabel) {
        JSONObject extraEventInfo = new JSONObject();
        try {
            extraEventInfo.put("ad_fetch_time", ad.getFetchTime());
            if (!StringUtils.isEmpty(ad.getLogExtra())) {
                extraEventInfo.put("log_extra", ad.getLogExtra());
            }
            extraEventInfo.put("is_ad_event", "1");
        } catch (JSONException e) {
            e.printStackTrace();
            extraEventInfo = null;
        }

        SplashAdEventLogManager.getInstance().onEvent(
                ad.getId(),
                "splash_ad",
                clickExtraEventLabel,
                extraEventInfo
        );
    }

    /**
     * Builds the video click event. Unlike sendSplashAdClickEvent, any exception discards all
     * extras and sends null, and it adds no area, show_time or non_blocking fields.
     */
    private void sendSplashVideoAdClickEvent(@NonNull final SplashAd ad, @NonNull final SplashAdClickConfig clickConfig) {
        JSONObject extraEventInfo = null;

        try {
            final Point clickAdAreaPoint = clickConfig.getClickAdAreaPoint();
            //ad_extra_data
            extraEventInfo = new JSONObject();

            JSONObject adExtraData = clickConfig.getAdExtraData();
            if (adExtraData == null) {
                adExtraData = new JSONObject();
            }
            if(GlobalInfo.getSplashAdSettings().isEnableClickExtraTag()) {
                adExtraData.putOpt("click_banner_area",(clickConfig.getIsFromNonBannerAreaClick() ? 0 : 1));
            }
            adExtraData.putOpt("click_x", clickAdAreaPoint.x);
            adExtraData.putOpt("click_y", clickAdAreaPoint.y);
            adExtraData.putOpt("load_type", ad.getSplashAdLoadType());
            adExtraData.putOpt("is_topview", SplashAdUtils.isOriginSplashAd(ad) ? "1" : "0");
            final int[] screenSize = SplashAdUtils.getScreenSize();
            adExtraData.putOpt("screen_width", screenSize[0]);
            adExtraData.putOpt("screen_height", screenSize[1]);
            adExtraData.putOpt("fake_click_check", clickConfig.getFakeClickCheck());
            if (clickConfig.getClickType() == 3) {
                adExtraData.putOpt("trigger_method", "slide_up");
            }

            extraEventInfo.putOpt("ad_extra_data", adExtraData);
            extraEventInfo.put("ad_fetch_time", ad.getFetchTime());
            if (!StringUtils.isEmpty(ad.getLogExtra())) {
                extraEventInfo.put("log_extra", ad.getLogExtra());
            }
            if (!StringUtils.isEmpty(clickConfig.getClickRefer())) {
                extraEventInfo.put("refer", clickConfig.getClickRefer());
            }
            extraEventInfo.putOpt("is_ad_event", "1");
        } catch (Exception exception) {
            extraEventInfo = null;
        }

        SplashAdEventLogManager.getInstance().onEvent(
                ad.getId(),
                "splash_ad",
                "click",
                extraEventInfo);

        // Click track URLs are reported only when the ad carries video info.
        if (ad.getSplashVideoInfo() != null) {
            BDASplashTrackManager.inst().onC2SClick(null, ad.getId(), ad.getClickTrackUrlList(), ad.getLogExtra(), true, -1L, null);
        }
    }

    /**
     * Forwards the ad id and log extra to the host just before the splash view draws.
     */
    @Override
    public void onSplashViewPreDraw(@NonNull final SplashAd ad) {
        mActionListener.onSplashViewPreDraw(ad.getId(), ad.getLogExtra());
    }

    /**
     * Used on every end path, and for clicks and the shake compliance click as well. It does not
     * notify the host listener; each caller decides whether to call onSplashAdEnd.
     */
    private void onEndDisplayingAd() {
        mAdEnded = true;
        // notify display over
        SplashAdManagerImpl.getInstance().setIsDisplayingAdNow(false);
        BDASplashViewCollection.removeView(mSplashView);
    }

    /**
     * A reading-origin ad gives skip action 2; every other ad gives 0.
     */
    private int getSkipAction(SplashAd ad) {
        return (ad.isReadingOriginType() ? 2 : 0);
    }

    private void monitorAttachToClick(SplashAd splashAd) {
        // Image ads map image mode 0 to type 0 and mode 1 to type 1, and any other mode stays -1.
        // Non-image ads get type 2 only when their splash type is 2, otherwise -1.
        int type = -1;
        if(splashAd.isResourceImageType()) {
            switch (splashAd.getImageMode()) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                    break;
            }
        } else {
            if(splashAd.getSplashType() == 2) {
                type = 2;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bda_splash_attach_to_click_duration", System.currentTimeMillis() - mAdStartTime);
            // Carries the real-show flag as 1 or 0, even though the key is named like a duration.
            jsonObject.put("bda_splash_attach_to_show_duration", hasRealShown ? 1 : 0);
            SplashAdMonitor.getInstance().monitorStatusAndDuration("service_splash_view2_attach", type, jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
