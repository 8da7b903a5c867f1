/*
 * Entry point for teenager-mode network calls: fetching the child feed and reporting lock-password
 * changes. Each call wraps its work in a task, commits it to CancelableTaskManager and returns at
 * once; results come back only through the supplied callback.
 */
package com.evsaria.superb.m_teenager.helper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.utils.CancelableTaskManager

object TeenagerApi {

    /**
     * Feed endpoint read by DataFetchTask, built on the HTTPS API host.
     */
    internal val childFeedUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/feed/child/"
    /**
     * App-scheme link that opens the teenager page in the app's webview.
     */
    val teenagerPageUrl = AppConfig.getAppScheme() + "://webview?url=https://pages.example/magic/eco/runtime/release/65a51717ed06ce06e2b58fe7?appType=demo&magic_page_no=1"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun fetchData(callback: ResultCallback?) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 35930).isSupported) return
        CancelableTaskManager.inst().commit(DataFetchTask(callback))
    }

    /**
     * 设置锁
     */
    fun setPassword(password: String, callback: ReportCallback?) {
        if (PatchProxy.proxy(arrayOf(password, callback), this, changeQuickRedirect, false, 35928).isSupported) return
        // Action code 1 means set; PasswordReportTask sends it as teen_pw_action.
        reportPasswordAction(1, password, callback)
    }

    /**
     * 移除锁
     */
    fun removePassword(callback: ReportCallback?) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 35936).isSupported) return
        // Code 2 means remove; the password parameter is sent empty.
        reportPasswordAction(2, "", callback)
    }

    /**
     * 更改锁密码
     */
    fun changePassword(newPassword: String, callback: ReportCallback?) {
        if (PatchProxy.proxy(arrayOf(newPassword, callback), this, changeQuickRedirect, false, 35933).isSupported) return
        // Code 3 means change and carries the new password.
        reportPasswordAction(3, newPassword, callback)
    }

    private fun reportPasswordAction(action: Int, password: String, callback: ReportCallback?) {
        if (PatchProxy.proxy(arrayOf(action, password, callback), this, changeQuickRedirect, false, 35932).isSupported) return
        CancelableTaskManager.inst().commit(PasswordReportTask(action, password, callback))
    }
}
