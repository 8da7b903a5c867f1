/*
 * Read-only style description for a shake ad, covering titles, texts, button colour string,
 * timings and shake type, plus four style-type constants numbered 0 to 3.
 */
package com.ss.android.ad.splashapi;

/**
 * 开屏的摇一摇样式信息
 */
public interface ISplashAdShakeStyleInfo {

    /**
     * 展示样式类型
     */
    int VALUE_SHAKE_STYLE_TYPE_DEFAULT = 0;
    int VALUE_SHAKE_STYLE_TYPE_COMMON = 1;
    int VALUE_SHAKE_STYLE_TYPE_ULTIMATE = 2;
    int VALUE_SHAKE_STYLE_TYPE_NONE_FANCY = 3;


    /**
     * 获取样式信息，完全由SDK中的实现
     */
    String getSettingTitle();
    String getSettingText();
    int getDuration();
    String getButtonText();
    String getTipsText();
    String getButtonBgColorStr();
    int getShakeType();
    long getOpenWebTime();
    // 用于实际区分摇一摇的前半段和后半段
    int getRealShowType();
}
