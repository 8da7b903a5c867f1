// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.registry.core.utils, createXModel): makes a param or result
// model of an IDL interface: a proxy over a key map. A getter reads its keyPath (or the property's name) and falls
// back to the declared default; a setter writes it; toMap() answers the map.
package com.bytedance.sdk.xbridge.cn.registry.core.utils

import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamField
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

fun <T : Any> createXModel(clazz: KClass<T>): T = createXModel(clazz.java, LinkedHashMap())

fun <T : Any> createXModel(clazz: Class<T>, values: MutableMap<String, Any?>): T {
    val proxy = Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { self, method, args ->
        when {
            method.name == "toMap" && method.parameterCount == 0 -> LinkedHashMap(values)
            method.name == "toString" && method.parameterCount == 0 -> "${clazz.simpleName}$values"
            method.name == "hashCode" && method.parameterCount == 0 -> System.identityHashCode(self)
            method.name == "equals" && method.parameterCount == 1 -> self === args[0]
            method.name.startsWith("set") && method.parameterCount == 1 -> {
                values[keyOf(method, method.name.removePrefix("set"))] = args[0]; null
            }
            method.parameterCount == 0 && (method.name.startsWith("get") || method.name.startsWith("is")) -> {
                val prop = if (method.name.startsWith("get")) method.name.removePrefix("get") else method.name.removePrefix("is")
                val key = keyOf(method, prop)
                if (values.containsKey(key)) convert(values[key], method.returnType) else defaultOf(method)
            }
            else -> null
        }
    }
    return clazz.cast(proxy)
}

private fun keyOf(method: Method, prop: String): String {
    val field = method.getAnnotation(XBridgeParamField::class.java)
    if (field != null && field.keyPath.isNotEmpty()) return field.keyPath
    return prop.replaceFirstChar { it.lowercase() }
}

private fun defaultOf(method: Method): Any? {
    val d = method.getAnnotation(XBridgeParamField::class.java)?.defaultValue
    val value: Any? = when (d?.type) {
        DefaultType.BOOL -> d.boolValue
        DefaultType.INT -> d.intValue
        DefaultType.DOUBLE -> d.doubleValue
        DefaultType.STRING -> d.stringValue
        else -> null
    }
    return value ?: primitiveZero(method.returnType)
}

private fun primitiveZero(type: Class<*>): Any? = when (type) {
    java.lang.Boolean.TYPE -> false
    java.lang.Integer.TYPE -> 0
    java.lang.Long.TYPE -> 0L
    java.lang.Double.TYPE -> 0.0
    java.lang.Float.TYPE -> 0f
    else -> null
}

private fun convert(value: Any?, type: Class<*>): Any? {
    if (value == null) return primitiveZero(type)
    if (value is Number) {
        return when (type) {
            java.lang.Integer.TYPE, Integer::class.java -> value.toInt()
            java.lang.Long.TYPE, java.lang.Long::class.java -> value.toLong()
            java.lang.Double.TYPE, java.lang.Double::class.java -> value.toDouble()
            java.lang.Float.TYPE, java.lang.Float::class.java -> value.toFloat()
            else -> value
        }
    }
    return value
}
