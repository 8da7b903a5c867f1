/*
 * Declares feature switches with default answers: every switch returns false unless overridden,
 * except enableFinishRestoreActivity, which returns true.
 */
package com.ss.android.excitingvideo.settings

interface ISettingsDepend {

    fun enablePackTemplateDataCache() = false

    fun enableReportWifiInfo() = false

    fun enableDefaultStateView() = false

    fun enableReloadTemplateData() = false

    /**
     * 是否开启客户端额外的请求参数
     */
    fun enableClientExtraParams() = false

    fun enableAsyncVideoDecode() = false

    fun enableFinishRestoreActivity() = true

    fun enableApiPrefixV2() = false
}
