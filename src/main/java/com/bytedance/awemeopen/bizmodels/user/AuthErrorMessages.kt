/*
 * Maps authentication and login result codes to Chinese user-facing messages and picks which
 * login-failure toast to show. Some codes are privately settable fields that the lazy table turns
 * into string keys when it is first read. showLoginError shows the server message only for a
 * whitelist of codes.
 */
package com.bytedance.awemeopen.bizmodels.user

import android.content.Context
import com.bytedance.awemeopen.ao_common_biz.R
import com.bytedance.awemeopen.infra.util.ToastUtils

object AuthErrorMessages {
    /**
     * Returns the object itself, giving callers an instance-style accessor to the singleton.
     */
    val instance get() = this


    var unknownErrorCode = -1
        private set

    var internalErrorCode = -900000
        private set

    var frequencyLimitCode = 7
        private set

    var tooManyAccountsCode = 2068
        private set

    var accountBannedCode = 1092
        private set

    private var authorizationErrorCode = 1030

    private var restrictedAccountCode = 6

    private var invalidParamCode = 1

    // 映射表
    val authFailInfoMap: Map<String, String> by lazy {
        // Built on first access. Keys are decimal strings, so a lookup must pass the code as text,
        // for example "7" for the frequency limit.
        val map = HashMap<String, String>()
        map["0"] = "成功"
        map[frequencyLimitCode.toString()] = "访问频繁，可能命中风控。"
        map["-1"] = "未知错误"
        map["-3"] = "本地网络错误 "
        map["-12"] = "网络未连接  "
        map["-13"] = "网络连接超时   "
        map["-15"] = "网络io错误"
        map["-16"] = "网络未知host错误"
        map["-21"] = "网络ssl错误"
        map[accountBannedCode.toString()] = "账号被封禁"
        map[tooManyAccountsCode.toString()] = "一个月内绑定账号数量过多"
        map["10001"] = "系统异常"
        map["10002"] = "参数错误"
        map["10003"] = "非法的配置（partner_client"
        map["10004"] = "授权域配置错误"
        map["10005"] = "缺少参数"
        map["10006"] = "非法重定向url"
        map["10007"] = "Authorization code 失效"
        map["10008"] = "Access_Token 无效"
        map["10009"] = "非法参数"
        map["10010"] = "refresh token 过期"
        map["10011"] = "授权鉴权失败"
        map["10011"] = "授权鉴权失败"
        map["10022"] = "青少年模式"
        map["10023"] = "应用被封禁"
        map["20001"] = "实名ticket不匹配，抖音登录账号与请求授权账号不一致"
        map["2190016"] = "当前抖音帐号已开启儿童/青少年模式，无法授权"
        map["2190017"] = "抖音已开启基本功能模式，无法授权"
        map

    }

    @JvmStatic
    fun showLoginError(context: Context, code: Int, message: String?) {
        // Whitelist of codes whose server message is shown as is. For example, code 1092 with
        // message "x" shows "x", while code 10008 shows the generic string.
        val shouldShowLoginError = arrayOf(
            accountBannedCode,
            frequencyLimitCode,
            tooManyAccountsCode,
            authorizationErrorCode,
            restrictedAccountCode,
            invalidParamCode
        ).contains(code)
        // A null or empty message falls back to the generic failure text even for a whitelisted
        // code.
        if (!message.isNullOrEmpty() && shouldShowLoginError) {
            ToastUtils.showToast(context, message)
        } else {
            ToastUtils.showToast(context, R.string.aos_login_failed_tips)
        }
    }

    fun resolveErrorMessage(errorCode: String): String {
        // Unknown codes come back unchanged, so "999" yields "999" rather than null.
        return authFailInfoMap[errorCode] ?: errorCode
    }

}
