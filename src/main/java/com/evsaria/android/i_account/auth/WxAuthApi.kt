/*
 * Contract for building OpenSDK IWXAPI handles and routing incoming BaseReq and BaseResp messages
 * to registered WxCallback listeners. A listener must be registered to see messages and
 * unregistered when done, and both factories return nullable handles.
 */
package com.evsaria.android.i_account.auth

import android.app.Activity
import android.content.Context

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI

interface WxAuthApi {
    /**
     * Gets OpenSDK requests and responses along with the Activity that received them.
     */
    interface WxCallback {
        fun onWxRequest(activity: Activity, baseReq: BaseReq)
        fun onWxResponse(activity: Activity, baseResp: BaseResp)
    }

    /**
     * 注册以对收到微信的回调及时进行处理（包括回调和通知）
     *
     * @param wxCallback
     */
    fun registerCallback(wxCallback: WxCallback)

    /**
     * 解除注册
     *
     * @param wxCallback
     */
    fun unregisterCallback(wxCallback: WxCallback)

    /**
     * 创建微信api
     */
    fun createWxApi(context: Context): IWXAPI?

    /**
     * 用指定的 appId 创建微信api
     */
    fun createWxApi(context: Context, wxAppId: String, checkSignature: Boolean): IWXAPI?
}
