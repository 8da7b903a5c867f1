/*
 * Declares the contract for the "x.request" bridge method and leaves the handling to subclasses.
 * Params is a read-only view of the caller's arguments, and each getter is bound to its key
 * through keyPath. Result2 is mostly setters that an implementation or RequestResultBuilder fills
 * in before the result is returned. The class also fixes the method's access level and its
 * registered name.
 */
package com.bytedance.sdk.xbridge.cn.network

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeDefaultValue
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

/**
 * Bridge("x.request", [
 * "addCommonParams", "url", "method", "body", "bodyType", "params", "header", "useUIThread",
 * "usePrefetch"], [
 * "httpCode", "clientCode", "header", "response", "responseType", "rawResponse", "prefetchStatus"
 * ], Access.PROTECT)
 */
abstract class AbsXRequestMethod :
    XCoreIDLBridgeMethod<AbsXRequestMethod.Params, AbsXRequestMethod.Result2>() {

    /**
     * Each getter reads the key named in its keyPath. The required flags mark the keys a caller
     * must send, and the others may come back null.
     */
    @XBridgeParamModel
    interface Params : XBaseParamModel {

        /**
         * addCommonParams is marked required and also declares a boolean default of true through
         * XBridgeDefaultValue with type BOOL.
         */
        @get:XBridgeParamField(
            isGetter = true, keyPath = "addCommonParams", required = true,
            defaultValue = XBridgeDefaultValue(boolValue = true, type = DefaultType.BOOL)
        )
        val addCommonParams: Boolean

        /**
         * url is a required plain string, and this model does not check its format.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "url", required = true)
        val url: String

        /**
         * method is required, but no enum limits it here, so any string is accepted at this layer.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "method", required = true)
        val method: String

        /**
         * body is untyped (Any?) and optional, so it may hold whatever JSON-like value the caller
         * sent.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "body", required = false)
        val body: Any?

        @get:XBridgeStringEnum(option = ["arraybuffer", "base64"])
        @get:XBridgeParamField(isEnum = true, isGetter = true, keyPath = "bodyType", required = false)
        val bodyType: String?

        @get:XBridgeParamField(isGetter = true, keyPath = "params", required = false)
        val params: Map<String, Any>?

        @get:XBridgeParamField(isGetter = true, keyPath = "header", required = false)
        val header: Map<String, Any>?

        @get:XBridgeParamField(isGetter = true, keyPath = "usePrefetch", required = false)
        val usePrefetch: Boolean?

        companion object
    }

    /**
     * This model is written by the implementation through setters. Only clientCode and rawResponse
     * also have getters, so those two keys can be read back after they are set.
     */
    @XBridgeResultModel
    interface Result2 : XBaseResultModel {

        /**
         * Reads the same "clientCode" key that setClientCode writes.
         */
        @XBridgeParamField(isGetter = true, keyPath = "clientCode", required = false)
        fun getClientCode(): Number?

        /**
         * HTTP code
         */
        @XBridgeParamField(isGetter = false, keyPath = "httpCode", required = false)
        fun setHttpCode(httpCode: Number?)

        /**
         * Takes Any?, and RequestResultBuilder passes the body after JsonUtils.convertJson.
         */
        @XBridgeParamField(isGetter = false, keyPath = "response", required = false)
        fun setResponse(response: Any?)

        /**
         * 标识response的字符串来源方式。目前可配置方式有：arrayBuffer、base64
         */
        @XBridgeStringEnum(option = ["arraybuffer", "base64"])
        @XBridgeParamField(isEnum = true, isGetter = false, keyPath = "responseType", required = false)
        fun setResponseType(responseType: String?)

        /**
         * Shares its key with getClientCode above.
         */
        @XBridgeParamField(isGetter = false, keyPath = "clientCode", required = false)
        fun setClientCode(clientCode: Number?)

        /**
         * RequestResultBuilder never calls this, so results built there leave rawResponse unset.
         */
        @XBridgeParamField(isGetter = false, keyPath = "rawResponse", required = false)
        fun setRawResponse(rawResponse: String?)

        /**
         * Unlike Params.header, this map allows null values.
         */
        @XBridgeParamField(isGetter = false, keyPath = "header", required = false)
        fun setHeader(header: Map<String, Any?>?)

        /**
         * The value is passed straight through from RequestResultBuilder.build's prefetchStatus
         * argument.
         */
        @XBridgeParamField(isGetter = false, keyPath = "prefetchStatus", required = false)
        fun setPrefetchStatus(prefetchStatus: Number?)

        /**
         * Reads back what setRawResponse stored under "rawResponse".
         */
        @XBridgeParamField(isGetter = true, keyPath = "rawResponse", required = false)
        fun getRawResponse(): String?

        companion object
    }

    /**
     * The annotation and the property value both say PROTECT, so keep the two the same.
     */
    @XBridgePermission(permission = IDLXBridgeMethod.Access.PROTECT)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT

    /**
     * These arrays list the exposed keys, and each one should match a keyPath in Params or
     * Result2.
     */
    @XBridgeMethodName(
        name = "x.request",
        params = [
            "addCommonParams", "url", "method", "body", "bodyType", "params",
            "header", "useUIThread", "usePrefetch"
        ],
        results = [
            "httpCode", "clientCode", "header", "response", "responseType", "rawResponse", "prefetchStatus"
        ]
    )
    /**
     * Must equal the name given in the XBridgeMethodName annotation above.
     */
    override val name: String = "x.request"

    companion object {

        /**
         * Extra metadata is attached through XBridgeModelExtension. It is private and never read
         * in this class.
         */
        @XBridgeModelExtension
        private val modelExtension: Map<String, Any> = mapOf(
            "TicketID" to "20726"
        )
    }
}
