/*
 * Posts analytics events for teenager-mode screens through AppLogEvent. Each method obtains a
 * builder for one fixed event name, adds the extras it is given and posts at once, so no state is
 * kept between calls. Methods taking a Boolean turn it into the string "success" or "fail" for the
 * result extra.
 */
package com.evsaria.superb.m_teenager.helper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.applog.AppLogEvent

object TeenagerEventLogger {

    /**
     * Patch redirect checked first in every method; Boolean arguments are passed to it as a byte,
     * 1 for true and 0 for false.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 青少年弹窗显示的曝光
     */
    fun logPopupShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35942).isSupported) return
        // No extras: the event name alone records that the popup was shown.
        AppLogEvent.Builder.obtain("teenager_popup_show")
            .postEvent()
    }

    /**
     * 青少年弹窗点击
     * @param clickArea 点击区域
     */
    fun logPopupClick(clickArea: String) {
        if (PatchProxy.proxy(arrayOf(clickArea), this, changeQuickRedirect, false, 35940).isSupported) return
        // clickArea is passed through unchanged as the click_area extra.
        AppLogEvent.Builder.obtain("teenager_popup_click")
            .setExtra("click_area", clickArea)
            .postEvent()
    }

    /**
     * 青少年开屏页曝光
     * @param enterFrom 点击来源
     */
    fun logOpenPageShow(enterFrom: String) {
        if (PatchProxy.proxy(arrayOf(enterFrom), this, changeQuickRedirect, false, 35946).isSupported) return
        // enterFrom is recorded as enter_from, so the open page exposure can be split by source.
        AppLogEvent.Builder.obtain("teenager_open_page_show")
            .setExtra("enter_from", enterFrom)
            .postEvent()
    }

    /**
     * 青少年开屏页开始使用点击
     */
    fun logOpenButtonClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35950).isSupported) return
        AppLogEvent.Builder.obtain("teenager_open_button_click")
            .postEvent()
    }

    /**
     * 青少年模式密码设置页点击开始使用
     */
    fun logPasswordSettingClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35944).isSupported) return
        AppLogEvent.Builder.obtain("teenager_password_setting_click")
            .postEvent()
    }

    /**
     * 青少年模式密码确认页点击确认
     */
    fun logPasswordConfirmClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35949).isSupported) return
        AppLogEvent.Builder.obtain("teenager_password_comfirm_click")
            .postEvent()
    }

    /**
     * 开启青少年模式结果
     * @param success 结果："success"-成功，"fail"-失败
     * @param openType 方式
     */
    fun logOpenResult(success: Boolean, openType: String) {
        if (PatchProxy.proxy(arrayOf((if (success) 1 else 0).toByte(), openType), this, changeQuickRedirect, false, 35938).isSupported) return
        // E.g. logOpenResult(false, openType) posts result=fail with the given open_type.
        AppLogEvent.Builder.obtain("teenager_open_result")
            .setExtra("result", if (success) "success" else "fail")
            .setExtra("open_type", openType)
            .postEvent()
    }

    /**
     * 青少年模式大屏退出点击
     */
    fun logExitClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35939).isSupported) return
        AppLogEvent.Builder.obtain("teenager_exit_click")
            .postEvent()
    }

    /**
     * 修改密码点击
     */
    fun logRevisePasswordClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35952).isSupported) return
        AppLogEvent.Builder.obtain("teenager_revise_password_click")
            .postEvent()
    }

    /**
     * 密码修改结果
     * @param success 结果："success"-成功，"fail"-失败
     */
    fun logRevisePasswordResult(success: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 35948).isSupported) return
        // Same success/fail mapping as logOpenResult, without an open_type extra.
        AppLogEvent.Builder.obtain("teenager_revise_password_result")
            .setExtra("result", if (success) "success" else "fail")
            .postEvent()
    }

    /**
     * 点击退出青少年模式
     */
    fun logExitButtonClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35937).isSupported) return
        AppLogEvent.Builder.obtain("teenager_exit_button_click")
            .postEvent()
    }

    /**
     * 退出青少年模式结果
     * @param success 结果："success"-成功，"fail"-失败
     */
    fun logQuitResult(success: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 35941).isSupported) return
        // Quit outcome uses the same result key and values as the open and revise results.
        AppLogEvent.Builder.obtain("teenager_quit_result")
            .setExtra("result", if (success) "success" else "fail")
            .postEvent()
    }

    /**
     * 点击申诉找回密码
     * @param eventPage 页面
     */
    fun logRetrievePasswordClick(eventPage: String) {
        if (PatchProxy.proxy(arrayOf(eventPage), this, changeQuickRedirect, false, 35947).isSupported) return
        // eventPage is sent as event_page, the same key the anti-addiction event uses.
        AppLogEvent.Builder.obtain("teenager_retrieve_password_click")
            .setExtra("event_page", eventPage)
            .postEvent()
    }

    /**
     * 防沉迷弹窗展示
     * @param eventPage 页面
     */
    fun logAntiaddictionPageShow(eventPage: String) {
        if (PatchProxy.proxy(arrayOf(eventPage), this, changeQuickRedirect, false, 35951).isSupported) return
        // Sharing the event_page key lets this and the retrieve-password click be grouped by page.
        AppLogEvent.Builder.obtain("teenager_antiaddiction_page_show")
            .setExtra("event_page", eventPage)
            .postEvent()
    }

    /**
     * 青少年首页进入上报
     */
    fun logPageShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35945).isSupported) return
        // Uses the generic page_show event with page feed; the channel extra teenager is what
        // tells it apart from other feed channels.
        AppLogEvent.Builder.obtain("page_show")
            .setPage("feed")
            .setExtra("channel", "teenager")
            .postEvent()
    }

    /**
     * 青少年首页滑走上报
     */
    fun logPageDuration(duration: Long) {
        if (PatchProxy.proxy(arrayOf(duration), this, changeQuickRedirect, false, 35943).isSupported) return
        // Pairs with logPageShow through the same page and channel; duration is sent as the Long
        // the caller passes, with no conversion.
        AppLogEvent.Builder.obtain("page_duration")
            .setPage("feed")
            .setExtra("channel", "teenager")
            .setExtra("duration", duration)
            .postEvent()
    }
}
