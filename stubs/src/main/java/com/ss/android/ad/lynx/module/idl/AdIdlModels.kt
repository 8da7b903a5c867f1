// Stand-in for the ad Lynx SDK's generated bridge models (com.ss.android.ad.lynx.module.idl *ParamsModel / *ResultModel):
// each params model holds the call's parameters as read from the page; each result model the values an implementation
// puts into it, handed back to the page as a map.
package com.ss.android.ad.lynx.module.idl

import com.bytedance.ies.xbridge.XReadableMap

/**
 * Each params model keeps the page's call map exactly as toHashMap gives it, with no typed fields.
 * Each result model starts empty and keeps its keys in insertion order. Its convert hands back a
 * copy, so a write to values after convert does not reach the page's answer.
 */
abstract class AdIdlParamsModel(val values: Map<String, Any?>)

/**
 * values starts empty for each instance, so a result nothing was put into converts to an empty map
 * rather than null, although convert's return type allows null.
 */
abstract class AdIdlResultModel {
    val values: MutableMap<String, Any?> = LinkedHashMap()
}

class ChangeRewardVideoWithFromParamsModel(values: Map<String, Any?>) : AdIdlParamsModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): ChangeRewardVideoWithFromParamsModel = ChangeRewardVideoWithFromParamsModel(params.toHashMap())
    }
}

class ChangeRewardVideoWithFromResultModel : AdIdlResultModel() {
    companion object {
        @JvmStatic
        fun convert(result: ChangeRewardVideoWithFromResultModel): Map<String, Any?>? = LinkedHashMap(result.values)
    }
}

class CheckInstallStateParamsModel(values: Map<String, Any?>) : AdIdlParamsModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): CheckInstallStateParamsModel = CheckInstallStateParamsModel(params.toHashMap())
    }
}

class CheckInstallStateResultModel : AdIdlResultModel() {
    companion object {
        @JvmStatic
        fun convert(result: CheckInstallStateResultModel): Map<String, Any?>? = LinkedHashMap(result.values)
    }
}

class DisableNativeSendRewardParamsModel(values: Map<String, Any?>) : AdIdlParamsModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): DisableNativeSendRewardParamsModel = DisableNativeSendRewardParamsModel(params.toHashMap())
    }
}

class DisableNativeSendRewardResultModel : AdIdlResultModel() {
    companion object {
        @JvmStatic
        fun convert(result: DisableNativeSendRewardResultModel): Map<String, Any?>? = LinkedHashMap(result.values)
    }
}

class EnableSubscribeShakeParamsModel(values: Map<String, Any?>) : AdIdlParamsModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): EnableSubscribeShakeParamsModel = EnableSubscribeShakeParamsModel(params.toHashMap())
    }
}

class EnableSubscribeShakeResultModel : AdIdlResultModel() {
    companion object {
        @JvmStatic
        fun convert(result: EnableSubscribeShakeResultModel): Map<String, Any?>? = LinkedHashMap(result.values)
    }
}

class GetAdShoppingRewardInfoParamsModel(values: Map<String, Any?>) : AdIdlParamsModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): GetAdShoppingRewardInfoParamsModel = GetAdShoppingRewardInfoParamsModel(params.toHashMap())
    }
}

class GetAdShoppingRewardInfoResultModel : AdIdlResultModel() {
    companion object {
        @JvmStatic
        fun convert(result: GetAdShoppingRewardInfoResultModel): Map<String, Any?>? = LinkedHashMap(result.values)
    }
}

class GetAskToStayTitleParamsModel(values: Map<String, Any?>) : AdIdlParamsModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): GetAskToStayTitleParamsModel = GetAskToStayTitleParamsModel(params.toHashMap())
    }
}

class GetAskToStayTitleResultModel : AdIdlResultModel() {
    companion object {
        @JvmStatic
        fun convert(result: GetAskToStayTitleResultModel): Map<String, Any?>? = LinkedHashMap(result.values)
    }
}

class GetCurrentRewardInfoParamsModel(values: Map<String, Any?>) : AdIdlParamsModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): GetCurrentRewardInfoParamsModel = GetCurrentRewardInfoParamsModel(params.toHashMap())
    }
}

class GetCurrentRewardInfoResultModel : AdIdlResultModel() {
    companion object {
        @JvmStatic
        fun convert(result: GetCurrentRewardInfoResultModel): Map<String, Any?>? = LinkedHashMap(result.values)
    }
}

class OpenAdShoppingParamsModel(values: Map<String, Any?>) : AdIdlParamsModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): OpenAdShoppingParamsModel = OpenAdShoppingParamsModel(params.toHashMap())
    }
}

class OpenAdShoppingResultModel : AdIdlResultModel() {
    companion object {
        @JvmStatic
        fun convert(result: OpenAdShoppingResultModel): Map<String, Any?>? = LinkedHashMap(result.values)
    }
}

class SendAlogParamsModel(values: Map<String, Any?>) : AdIdlParamsModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): SendAlogParamsModel = SendAlogParamsModel(params.toHashMap())
    }
}

class SendAlogResultModel : AdIdlResultModel() {
    companion object {
        @JvmStatic
        fun convert(result: SendAlogResultModel): Map<String, Any?>? = LinkedHashMap(result.values)
    }
}

class SendRewardParamsModel(values: Map<String, Any?>) : AdIdlParamsModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): SendRewardParamsModel = SendRewardParamsModel(params.toHashMap())
    }
}

class SendRewardResultModel : AdIdlResultModel() {
    companion object {
        @JvmStatic
        fun convert(result: SendRewardResultModel): Map<String, Any?>? = LinkedHashMap(result.values)
    }
}
