/*
 * Handles the "action.godFollowSwitch" bridge call, which turns content push on or off. Turning
 * push on posts board_push=true at once when system notifications are enabled. Otherwise it shows
 * the push service's guide dialog and parks a runnable in FragmentLifecycleHelper, and that
 * runnable posts only if notifications are enabled by the time it runs. Turning push off asks for
 * confirmation first and posts board_push=false on the positive button. Each post is committed to
 * CancelableTaskManager and answers the bridge with the {"switch": value} object, either as
 * success or as an error with a message.
 */
package com.evsaria.android.m_web.bridge

import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.ss.android.socialbase.basenetwork.HttpService
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.JSONObjectParser
import com.evsaria.android.i_push.IPushUIService
import com.evsaria.android.m_web.R
import com.evsaria.android.m_web.storage.FragmentLifecycleHelper
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONObject

/**
 * 金评关注推送开关
 */
class GodFollowBridge {
    /**
     * Fixed update endpoint, built on the HTTPS host constant from NetworkConstants.
     */
    private val settingsUrl: String = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/update_content_settings"

    @BridgeMethod(value = "action.godFollowSwitch",sync = "ASYNC")
    fun followSwitch(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("switch") openPush: Boolean) {
        val data = JSONObject()
        try {
            data.put("switch", openPush)
        } catch (ignored: Throwable) {
        }

        //1.如果当前是获取要求开启推送
        if (openPush) {
            if (isNotificationsEnabled) {//1.1.如果推送正常则提交请求
                postBoardPush(true, bridgeContext, data)
            } else {//1.2.如果推送未开启则需要弹出引导开启对话框
                showGodFollowPushDialog(bridgeContext, data)
            }
        } else {//2.如果当前是请求关闭推送，弹出确认对话框
            // If the user taps cancel, EmptyClickListener does nothing, so this request never gets
            // a bridge callback.
            showConfirmDialog(bridgeContext, data)
        }
    }

    /**
     * 提交内容推送开关
     */
    private fun postBoardPush(boardPush: Boolean, bridgeContext: IBridgeContext, data: JSONObject) {
        // The request is committed as a task to CancelableTaskManager rather than run inline, and
        // each callback for it is invoked from inside that task.
        CancelableTaskManager.inst()
            .commit(object : Runnable {
                override fun run() {
                    try {
                        val params = HashMap<String, String>()
                        // Boolean.toString gives "true" or "false", which is sent as the
                        // board_push form parameter.
                        params["board_push"] = java.lang.Boolean.toString(boardPush)
                        val request = HttpService.with(settingsUrl).params(params)
                        val response = NetworkSender.doPost(
                            JSONObjectParser(), request
                        )
                        if (response.isSuccess()) {
                            bridgeContext.callback(BridgeResult.createSuccessResult(data))
                        } else {
                            // Joins the status code, description and exception with "=". For
                            // example, status 500 with description "err" and no exception gives
                            // "500=err=null".
                            val msg: String = java.lang.StringBuilder()
                                .append(response.getStatusCode())
                                .append("=")
                                .append(response.getDescription())
                                .append("=")
                                .append(response.getException())
                                .toString()
                            bridgeContext.callback(BridgeResult.createErrorResult(msg, data))
                        }
                    } catch (t: Exception) {
                        // An exception thrown while building or sending the request still reaches
                        // the page, as an error result that carries its toString.
                        bridgeContext.callback(BridgeResult.createErrorResult(t.toString(), data))
                    }
                }
            })
    }

    /**
     * 显示引导用户开启推送的对话框
     *
     */
    private fun showGodFollowPushDialog(bridgeContext: IBridgeContext, data: JSONObject) {
        val pushService = ServiceManager.getService(
            IPushUIService::class.java
        )
        if (pushService != null) {
            // The lambda does not post at once. It parks buildUpdateRunnable's task in
            // FragmentLifecycleHelper, while GodFollowDismissListener sets the pending runnable
            // back to null when the dialog is dismissed.
            pushService.show4GodCommentFollow(
                GodFollowDismissListener.instance
            ) { _, _ ->
                FragmentLifecycleHelper
                    .setPendingRunnable(buildUpdateRunnable(bridgeContext, data))
            }
        } else {
            //如果推送服务不存在，则直接提交请求
            postBoardPush(true, bridgeContext, data)
        }
    }

    /**
     * 显示关闭推送的确认对话框
     *
     */
    private fun showConfirmDialog(bridgeContext: IBridgeContext, data: JSONObject) {
        // The dialog is built on ContextSupplier's top activity, and its button texts come from
        // the application context's resources.
        UIBaseDialogBuilder(ContextSupplier.getTopActivity())
            .setTitle(R.string.jsb_god_follow_dlg_tip_title)
            .setMessage(R.string.jsb_god_follow_dlg_tip_msg)
            .setPositiveText(
                ContextSupplier.getApplicationContext().resources
                    ?.getString(R.string.jsb_god_follow_dlg_btn_ok)
            )
            .setNegativeText(
                ContextSupplier.getApplicationContext().resources
                    ?.getString(R.string.jsb_god_follow_dlg_btn_cancel)
            )
            .setOnPositiveClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    postBoardPush(false, bridgeContext, data)
                }
            })
            .setOnNegativeClickListener(EmptyClickListener.instance)
            .create().show()
    }

    /**
     * 构造更新任务，推送已开启时提交更新请求
     */
    private fun buildUpdateRunnable(bridgeContext: IBridgeContext, data: JSONObject): Runnable {
        return object : Runnable {
            override fun run() {
                // Notifications are checked again when the task runs, so if the user left them
                // off, nothing is posted and the bridge gets no callback.
                if (isNotificationsEnabled) {
                    postBoardPush(true, bridgeContext, data)
                }
            }
        }
    }

    /**
     * 判断系统推送是否开启
     *
     */
    private val isNotificationsEnabled: Boolean
        get() = NotificationManagerCompat.from(ContextSupplier.getApplicationContext())
            .areNotificationsEnabled()
}
