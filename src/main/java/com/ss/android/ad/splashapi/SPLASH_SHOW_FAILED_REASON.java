/*
 * Source-retention int-def annotation listing why a splash ad was not shown; it is absent from
 * compiled classes and only guides IDE and lint checks on annotated methods, fields and
 * parameters.
 */
package com.ss.android.ad.splashapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @brief 开屏广告未展示通知接口SPLASH_SHOW_FAILED_REASON的定义
 */
@Retention(RetentionPolicy.SOURCE)
@Target(value = {ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface SPLASH_SHOW_FAILED_REASON {

    // Fallback when no listed reason fits. The values are not contiguous (1, 9, 10, 11), so
    // compare against the named constants, not ranges.
    int SHOW_FAILED_REASON_UNKNOWN = -1;

    /* 落地页加载失败 */
    int SHOW_FAILED_REASON_LOAD_FAIL_LINK = 1;
    /* @brief 摇一摇落地页的加载失败 */
    int SHOW_FAILED_REASON_LOAD_SHAKE_TIP = 9;
    /* @brief 长按落地页的加载失败 */
    int SHOW_FAILED_REASON_LOAD_LONG_CLICK = 10;
    /* @brief 模块加载失败 */
    int SHOW_FAILED_REASON_MODULE_FAILED = 11;

}
