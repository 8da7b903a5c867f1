// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge.model.params): the parameter models of the typed x.* bridge
// methods. Each holds the call's parameters as read from the page (parse/convert copy the XReadableMap).
package com.bytedance.ies.xbridge.model.params

import com.bytedance.ies.xbridge.XReadableMap

abstract class XBaseParamModel(val values: Map<String, Any?>)

class XCanIUseMethodParamModel(values: Map<String, Any?>) : XBaseParamModel(values) {
    companion object {
        @JvmStatic
        fun parse(params: XReadableMap): XCanIUseMethodParamModel? = XCanIUseMethodParamModel(params.toHashMap())
    }
}

class XCheckPermissionMethodParamModel(values: Map<String, Any?>) : XBaseParamModel(values) {
    companion object {
        @JvmStatic
        fun parse(params: XReadableMap): XCheckPermissionMethodParamModel? = XCheckPermissionMethodParamModel(params.toHashMap())
    }
}

class XConfigureStatusBarMethodParamModel(values: Map<String, Any?>) : XBaseParamModel(values) {
    companion object {
        @JvmStatic
        fun parse(params: XReadableMap): XConfigureStatusBarMethodParamModel? = XConfigureStatusBarMethodParamModel(params.toHashMap())
    }
}

class XGetMethodListMethodParamModel(values: Map<String, Any?>) : XBaseParamModel(values) {
    companion object {
        @JvmStatic
        fun parse(params: XReadableMap): XGetMethodListMethodParamModel? = XGetMethodListMethodParamModel(params.toHashMap())
    }
}

class XGetStorageInfoMethodParamModel(values: Map<String, Any?>) : XBaseParamModel(values) {
    companion object {
        @JvmStatic
        fun parse(params: XReadableMap): XGetStorageInfoMethodParamModel? = XGetStorageInfoMethodParamModel(params.toHashMap())
    }
}

class XMakePhoneCallMethodParamModel(values: Map<String, Any?>) : XBaseParamModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): XMakePhoneCallMethodParamModel? = XMakePhoneCallMethodParamModel(params.toHashMap())
    }
}

class XRemoveCalendarEventMethodParamModel(values: Map<String, Any?>) : XBaseParamModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): XRemoveCalendarEventMethodParamModel? = XRemoveCalendarEventMethodParamModel(params.toHashMap())
    }
}

class XReportALogMethodParamModel(values: Map<String, Any?>) : XBaseParamModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): XReportALogMethodParamModel? = XReportALogMethodParamModel(params.toHashMap())
    }
}

class XSendSMSMethodParamModel(values: Map<String, Any?>) : XBaseParamModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): XSendSMSMethodParamModel? = XSendSMSMethodParamModel(params.toHashMap())
    }
}

class XSetCalendarEventMethodParamModel(values: Map<String, Any?>) : XBaseParamModel(values) {
    companion object {
        @JvmStatic
        fun convert(params: XReadableMap): XSetCalendarEventMethodParamModel? = XSetCalendarEventMethodParamModel(params.toHashMap())
    }
}
