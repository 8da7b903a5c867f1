// Stand-ins for the ad Lynx SDK's js2native bridge methods (module.js2native): each hands the page's call to the
// host's IJs2NativeListener method of the same purpose. The JS names follow the class names.
package com.ss.android.ad.lynx.module.js2native

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.ss.android.ad.lynx.api.IJs2NativeListener

/** The title of the ask-to-stay dialog for a status. */
class GetAskToStayTitleMethod : AdJs2NativeBridgeMethod() {
    override val name = "getAskToStayTitle"

    override fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?> =
        mapOf("title" to listener.getDialogTitle(params.optInt("status"), jsbParams))
}

/** Whether an app package is installed on the device. */
class ChekInstallStateMethod : AdJs2NativeBridgeMethod() {
    override val name = "checkInstallState"

    override fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?> {
        val packageName = params.optString("pkg_name")
        val installed = packageName != null && runCatching { context?.packageManager?.getPackageInfo(packageName, 0) != null }.getOrDefault(false)
        return mapOf("installed" to installed)
    }
}

/** A line for the host's log. */
class SendAlogXBridgeMethod : AdJs2NativeBridgeMethod() {
    override val name = "sendAlog"

    override fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?> {
        listener.recodeALogInfo(XReadableJSONUtils.xReadableMapToJSONObject(params).toString())
        return emptyMap()
    }
}

/** Change to another reward video, naming where the change came from. */
class ChangeRewardVideoWithFromMethod : AdJs2NativeBridgeMethod() {
    override val name = "changeRewardVideoWithFrom"

    override fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?> {
        listener.changeRewardVideoWithFrom(jsbParams, params.optString("from"))
        return emptyMap()
    }
}

/** The page sends the reward itself: native code must not send it again. */
class DisableNativeSendRewardXBridgeMethod : AdJs2NativeBridgeMethod() {
    override val name = "disableNativeSendReward"

    override fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?> {
        listener.disableNativeSendReward(params.optBoolean("is_skip"))
        return emptyMap()
    }
}

/** Send the reward: whether the page's reward request succeeded, with its answer and log params. */
class SendRewardXBridgeMethod : AdJs2NativeBridgeMethod() {
    override val name = "sendReward"

    override fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?> {
        val sent = listener.sendReward(params.optBoolean("is_success"), params.getMap("previous_return")?.toHashMap(),
            params.getMap("response_log_params")?.toHashMap())
        return mapOf("result" to sent)
    }
}

/** Turn the shake subscription on or off; answers whether it is on. */
class EnableSubscribeShakeMethod : AdJs2NativeBridgeMethod() {
    override val name = "enableSubscribeShake"

    override fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?> =
        mapOf("result" to listener.enableSubscribeShake(context, params.optBoolean("enable")))
}

/** The reward of the current shopping ad: the current reward info for the given result. */
class GetAdShoppingRewardInfoXBridgeMethod : AdJs2NativeBridgeMethod() {
    override val name = "getAdShoppingRewardInfo"

    override fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?> =
        rewardInfo(listener, params.optInt("reward_result"))
}

/** Open the shopping ad's page, as a link. */
class OpenAdShoppingXBridgeMethod : AdJs2NativeBridgeMethod() {
    override val name = "openAdShopping"

    override fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?> {
        listener.openLink(context, XReadableJSONUtils.xReadableMapToJSONObject(params), jsbParams)
        return emptyMap()
    }
}

/** The reward the user gets now: amount, unit and the ask-to-stay title. */
class GetCurrentRewardInfoXBridgeMethod : AdJs2NativeBridgeMethod() {
    override val name = "getCurrentRewardInfo"

    override fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?> =
        rewardInfo(listener, params.optInt("reward_result"))
}

private fun rewardInfo(listener: IJs2NativeListener, rewardResult: Int): Map<String, Any?> {
    val info = listener.getCurrentRewardInfo(rewardResult) ?: return emptyMap()
    return mapOf("amount" to info.amount, "unit" to info.unit, "stay_title" to info.stayTitle)
}
