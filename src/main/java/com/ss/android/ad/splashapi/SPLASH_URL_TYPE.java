package com.ss.android.ad.splashapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 开屏Url类型的定义
 */
@Retention(RetentionPolicy.SOURCE)
@Target(value = {ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface SPLASH_URL_TYPE {
    /* 0:未知类型 */
    int URL_TYPE_UNKNOWN = 0;
    /* 1:Scheme类型 */
    int URL_TYPE_SCHEME = 1;
    /* 2:Http类型 */
    int URL_TYPE_HTTP = 2;
    /* 3:京东SDK类型*/
    int URL_TYPE_JD_SDK = 3;
    /* 4:淘宝SDK类型 */
    int URL_TYPE_TAOBAO_SDK = 4;
    /* 5:巨量微信小程序 */
    int URL_TYPE_MICRO = 5;
    /* 6:巨量微信公众号 */
    int URL_TYPE_WECHAT = 6;
}
