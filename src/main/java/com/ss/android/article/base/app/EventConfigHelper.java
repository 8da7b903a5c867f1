/*
 * Exposes process-wide flags that decide how events are sent in the v1 and v3 formats, plus static
 * helpers that turn a v1 click category into v3 category and label strings. The single instance
 * copies four booleans from the LogV1V3Model read through LogV1V3Settings. Each flag getter
 * retries that copy until it succeeds and returns fixed defaults in the meantime. The static
 * mapping methods share no state with the flags.
 */
package com.ss.android.article.base.app;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.news.common.settings.f;

public class EventConfigHelper {

    private static EventConfigHelper mConfigHelper = null;

    /**
     * Set only after all four flags were copied, so a lookup that throws partway leaves it false
     * and any values copied so far are ignored.
     */
    private boolean mIsInited;
    private boolean mIsSendEventV3;
    private boolean mIsOnlySendEventV3;
    private boolean mIsParamsURLDecode;

    //异步发送v1event
    private boolean mIsAsyncSendV1;

    private EventConfigHelper() {
        tryInitEventSettings();
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first callers get one
     * object; its constructor already attempts the settings load.
     */
    public static final synchronized EventConfigHelper getInstance() {
        if (mConfigHelper == null) {
            mConfigHelper = new EventConfigHelper();
        }
        return mConfigHelper;
    }

    /**
     * Any exception from the lookup is swallowed so that callers see the defaults instead; calling
     * it again after a success simply overwrites the flags.
     */
    public void tryInitEventSettings() {

        try {
            LogV1V3Settings v1V3Settings = f.a(LogV1V3Settings.class);
            LogV1V3Model v1V3Model = v1V3Settings.getLogV1V3Settings();
            this.mIsSendEventV3 = v1V3Model.isSendEventV3;
            this.mIsOnlySendEventV3 = v1V3Model.isOnlySendEventV3;
            this.mIsParamsURLDecode = v1V3Model.isParamsURLDecode;
            this.mIsAsyncSendV1 = v1V3Model.isAsyncSendV1;
            this.mIsInited = true;
            return;
        } catch (Exception ex) {

        }

    }

    public boolean isSendEventV3() {
        if (!mIsInited) {
            tryInitEventSettings();
        }
        // Until a load succeeds, v3 sending defaults to on, while the other three getters default
        // to off.
        if (mIsInited) {
            return mIsSendEventV3;
        } else {
            return true;
        }

    }

    public boolean isOnlySendEventV3() {
        if (!mIsInited) {
            tryInitEventSettings();
        }
        if (mIsInited) {
            return mIsOnlySendEventV3;
        } else {
            return false;
        }
    }

    public boolean isIsAsyncSendV1() {
        if (!mIsInited) {
            tryInitEventSettings();
        }
        if (mIsInited) {
            return mIsAsyncSendV1;
        } else {
            return false;
        }
    }

    public boolean isParamsURLDecode() {
        if (!mIsInited) {
            tryInitEventSettings();
        }
        if (mIsInited) {
            return mIsParamsURLDecode;
        } else {
            return false;
        }

    }

    /**
     * Strips the six-character prefix from a v1 category, e.g. click_video gives video;
     * click_headline and click_widget map to fixed channel names. Null, empty, unknown, or
     * anything six characters or shorter (click_ itself, for example) yields unknown.
     */
    public static String getCategoryNameV3(String category) {
        if (StringUtils.isEmpty(category) || category.equals("unknown")) {
            return "unknown";
        }
        if (StringUtils.equal(category, "click_headline")) {
            return "__all__";
        } else if (StringUtils.equal(category, "click_widget")) {
            return "news_local";
        } else if (category.length() > 6) {
            return category.substring(6);
        } else {
            return "unknown";
        }
    }

    /**
     * Notification-style categories map to fixed labels, with click_apn folded into
     * click_news_notify, and click_related and click_search pass through unchanged. On the main
     * tab click_headline and click_widget keep their names and any other category becomes
     * click_category; off the main tab only click_ugc_story is rewritten to click_category.
     */
    public static String getLabelV3(String category, boolean isMainTab) {
        if (StringUtils.isEmpty(category) || category.equals("unknown")) {
            return "unknown";
        }
        if (StringUtils.equal(category, "click_lockscreen")) {
            return "click_lockscreen";
        } else if (StringUtils.equal(category, "click_apn")) {
            return "click_news_notify";
        } else if (StringUtils.equal(category, "click_news_notify")) {
            return "click_news_notify";
        } else if (StringUtils.equal(category, "click_news_alert")) {
            return "click_news_alert";
        } else if (!TextUtils.equals(category, "click_related") &&
                !TextUtils.equals(category, "click_search")) {
            if (isMainTab) {
                if (StringUtils.equal(category, "click_headline")) {
                    return "click_headline";
                } else if (StringUtils.equal(category, "click_widget")) {
                    return category;
                } else {
                    return "click_category";
                }
            } else {
                if (StringUtils.equal(category, "click_ugc_story")) {
                    return "click_category";
                } else {
                    return category;
                }
            }
        }
        return category;
    }

    /**
     * Same mapping as the two-argument overload except on the main tab, where any category other
     * than click_widget is labelled by EnterFromHelper.getEnterFrom(fromEvent) instead of
     * click_headline or click_category.
     */
    public static String getLabelV3(String category, boolean isMainTab, String fromEvent) {
        if (StringUtils.isEmpty(category) || category.equals("unknown")) {
            return "unknown";
        }
        if (StringUtils.equal(category, "click_lockscreen")) {
            return "click_lockscreen";
        } else if (StringUtils.equal(category, "click_apn")) {
            return "click_news_notify";
        } else if (StringUtils.equal(category, "click_news_notify")) {
            return "click_news_notify";
        } else if (StringUtils.equal(category, "click_news_alert")) {
            return "click_news_alert";
        } else if (!TextUtils.equals(category, "click_related") &&
                !TextUtils.equals(category, "click_search")) {
            if (isMainTab) {
                if (StringUtils.equal(category, "click_widget")) {
                    return category;
                } else {
                    return EnterFromHelper.getEnterFrom(fromEvent);
                }
            } else {
                if (StringUtils.equal(category, "click_ugc_story")) {
                    return "click_category";
                } else {
                    return category;
                }
            }
        }
        return category;
    }

}
