/*
 * Names the two stages a checker runs at: before sending, and on the response.
 */
package com.ss.android.socialbase.basenetwork.constants;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 类型
 */
public enum ApiCheckerType {

    Request, // 请求前监测器
    Response; // 响应数据监测器

    public static ChangeQuickRedirect changeQuickRedirect;
}
