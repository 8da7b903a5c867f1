/*
 * Reports a template load result: data on success, nothing on failure.
 */
package com.bytedance.android.ad.rewarded.api

import com.ss.android.ad.lynx.api.model.TemplateDataInfo

/**
 * 模板加载回调
 */
interface TemplateLoadCallback {

    fun onSuccess(templateDataInfo: TemplateDataInfo)

    fun onFail()

}
