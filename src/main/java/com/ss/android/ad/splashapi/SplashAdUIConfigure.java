/*
 * Declares a fluent setup contract for the splash ad's look. Each setter returns a
 * SplashAdUIConfigure, so calls can be chained in one expression. Most setters take Android
 * resource ids, and the DrawableRes, StringRes and StyleRes annotations let lint check that the
 * right kind of id is passed.
 */
package com.ss.android.ad.splashapi;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

public interface SplashAdUIConfigure {

    /**
     * Heights and other int sizes here carry no unit annotation, so the interface does not fix
     * whether they are pixels or dp.
     */
    SplashAdUIConfigure setBottomBannerHeight(int bannerHeight);

    SplashAdUIConfigure setSkipPositionStyle(int skipPositionStyle);

    SplashAdUIConfigure setSkipButtonDrawableId(@DrawableRes int resId);

    SplashAdUIConfigure setSkipResourceId(@StringRes int resId);

    SplashAdUIConfigure setEnableSkipLoadAnimation(boolean enableSkipLoadAnimation);

    SplashAdUIConfigure setSplashSkipButtomBottomHeight(int splashSkipButtomBottomHeight);

    /**
     * 用于设置开屏广告样式
     *
     * @param themeId 主题
     */
    SplashAdUIConfigure setSplashTheme(@StyleRes int themeId);


    SplashAdUIConfigure setSplashAdUIConfigCallBack(AbsSplashAdUIConfigureCallBack callBack);

    /** 查看详情｜了解更多 按钮 默认的字符串资源
     * 可以自定义： 立即下载，立即APP，去看看...
     */
    SplashAdUIConfigure setOpenAppBarDefaultResourceId(@StringRes int appBarDefaultResourceId);

    SplashAdUIConfigure setWifiLoadedResourceId(boolean isWifi, @StringRes int wifiLoadedResourceId);

    SplashAdUIConfigure setSkipLoadingResourceId(@DrawableRes int skipLoadingResourceId);


    /**
     * 开屏视频播放填充像素方法
     */
    SplashAdUIConfigure setSplashVideoScaleType(int scaleType);
}
