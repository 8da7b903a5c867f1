// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.registry.core.annotation): the IDL annotations of a bridge
// method: its name and keys, access, param and result models, each field's key, enum options and default.
package com.bytedance.sdk.xbridge.cn.registry.core.annotation

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

enum class DefaultType { NONE, BOOL, INT, DOUBLE, STRING }

@Retention(AnnotationRetention.RUNTIME)
annotation class XBridgeDefaultValue(
    val boolValue: Boolean = false,
    val intValue: Int = 0,
    val doubleValue: Double = 0.0,
    val stringValue: String = "",
    val type: DefaultType = DefaultType.NONE
)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class XBridgeMethodName(val name: String, val params: Array<String> = [], val results: Array<String> = [])

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class XBridgeModelExtension

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class XBridgePermission(val permission: IDLXBridgeMethod.Access)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class XBridgeParamModel

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class XBridgeResultModel

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class XBridgeParamField(
    val isGetter: Boolean = true,
    val keyPath: String = "",
    val required: Boolean = false,
    val isEnum: Boolean = false,
    val defaultValue: XBridgeDefaultValue = XBridgeDefaultValue()
)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class XBridgeStringEnum(val option: Array<String> = [])
