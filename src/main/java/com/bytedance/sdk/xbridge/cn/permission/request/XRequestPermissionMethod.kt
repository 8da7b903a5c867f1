/*
 * Declares the contract for "x.requestPermission", with the request itself left to subclasses. The
 * caller names one permission from a fixed list, and the implementation writes back one status
 * from a fixed list. The access level and method name are carried by annotations, while the
 * overriding properties hold null.
 */
package com.bytedance.sdk.xbridge.cn.permission.request

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeMethodName
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeModelExtension
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgePermission
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeStringEnum
import com.bytedance.sdk.xbridge.cn.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class XRequestPermissionMethod :
    XCoreIDLBridgeMethod<XRequestPermissionMethod.Params, XRequestPermissionMethod.Result2>() {

    @XBridgeParamModel
    interface Params : XBaseParamModel {

        /**
         * There are nine allowed permission strings, and only these values fit the enum.
         */
        @get:XBridgeStringEnum(option = [
            "calendar", "camera", "location", "microphone", "notification", "photoAlbum",
            "read_calendar", "vibrate", "write_calendar"
        ])
        /**
         * The permission key is marked required, so a call without it does not satisfy the
         * parameter model.
         */
        @get:XBridgeParamField(isEnum = true, isGetter = true, keyPath = "permission", required = true)
        val permission: String

        companion object
    }

    @XBridgeResultModel
    interface Result2 : XBaseResultModel {

        /**
         * The annotations sit on the setter, so status is written by the implementation and
         * limited to four values.
         */
        @set:XBridgeStringEnum(option = ["denied", "permitted", "restricted", "undetermined"])
        @set:XBridgeParamField(isEnum = true, isGetter = false, keyPath = "status", required = true)
        var status: String

        companion object
    }

    /**
     * The property value is null, so the PRIVATE level appears only in the annotation.
     */
    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access? = null

    /**
     * The property is null, and the method name with its single param and result key is given only
     * by this annotation.
     */
    @XBridgeMethodName(name = "x.requestPermission", params = ["permission"], results = ["status"])
    override val name: String? = null

    companion object {
        /**
         * Extra metadata is attached through XBridgeModelExtension. It is private and never read
         * in this class.
         */
        @XBridgeModelExtension
        private val modelExtension: Map<String, Any> = mapOf(
            "IDLVersion" to "1002",
            "UID" to "618dc595b8a8eb002e1b1796",
            "TicketID" to "15516"
        )
    }
}
